package com.teltatec.adapters.pftoken.util.crypto;

import com.teltatec.adapters.pftoken.core.PFTokenException;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Base of the JCE cryptors: a password-based cipher from the named provider (the default
 * provider when none is named), used in the mode that the subclass gives.
 */
public abstract class AbstractJCECryptor {

	static final String ALGORITHM = "PBEWithHmacSHA256AndAES_128";

	private final String providerName;

	private char[] password = new char[0];

	public AbstractJCECryptor(String providerName) {
		this.providerName = providerName;
	}

	public void setPassword(char[] password) {
		this.password = password.clone();
	}

	abstract int getCipherMode();

	protected Cipher createCipher() throws PFTokenException {
		try {
			return providerName == null ? Cipher.getInstance(ALGORITHM)
					: Cipher.getInstance(ALGORITHM, providerName);
		} catch (GeneralSecurityException e) {
			throw new CryptoException("Cannot create the cipher " + ALGORITHM, e);
		}
	}

	/**
	 * Initializes the cipher with a key derived from the password. Without params, the salt and
	 * iteration count make the parameters; with them, they are used as given.
	 */
	protected void initCipher(Cipher cipher, byte[] salt, int iterationCount,
			AlgorithmParameters params) throws PFTokenException {
		try {
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
			SecretKey key = keyFactory.generateSecret(new PBEKeySpec(password));
			if (params == null) {
				cipher.init(getCipherMode(), key, new PBEParameterSpec(salt, iterationCount));
			} else {
				cipher.init(getCipherMode(), key, params);
			}
		} catch (GeneralSecurityException e) {
			throw new CryptoException("Cannot initialize the cipher " + ALGORITHM, e);
		}
	}
}
