package com.teltatec.adapters.pftoken.util.crypto;

import com.teltatec.adapters.pftoken.core.PFTokenException;
import com.teltatec.adapters.pftoken.util.PFTokenUtil;
import com.teltatec.adapters.pftoken.util.logging.LogFactory;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * This class encrypts data with a JCE cipher initialized from a random salt.
 * The encoded cipher parameters, the encrypted data and the salt are packed
 * into a {@link Message}. Setting the system property "pftoken.debug" to
 * "true" skips the encryption.
 */
public class JCEEncryptor extends AbstractJCECryptor implements Encryptor {

	private final static String EXCEPTION_MESSAGE = "Exception during encryption";

	private final static int ITERATION_COUNT = 1;

	private SecureRandom secureRandom;

	public JCEEncryptor(String providerName) {
		super(providerName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.teltatec.adapters.pftoken.util.crypto.Encryptor#encrypt(byte[]
	 * data, int lengthDirect, int lengthPadding)
	 */
	public byte[] encrypt(byte data[], int lengthDirect, int lengthPadding)
			throws PFTokenException {

		byte message[] = null;
		Cipher encryptCipher = createCipher();
		SecureRandom secureRandom = getSecureRandom();
		// Generate random salt.
		byte[] salt = new byte[8];
		secureRandom.nextBytes(salt);

		// Initialize the cipher with the salt
		initCipher(encryptCipher, salt, ITERATION_COUNT, null);
		byte encodedParameters[] = getEncodedParameters(encryptCipher);

		boolean useCipher = true;
		String debugMode = System.getProperty("pftoken.debug");

		if (debugMode != null && debugMode.equals("true"))
			useCipher = false;

		if (!useCipher) {
			// Assume no encryption is done
			message = data;
		} else {
			try {

				message = encryptCipher.doFinal(data, lengthDirect,
						lengthPadding);
			} catch (IllegalStateException e) {
				PFTokenUtil.impossibleException(e, this.getClass());
			} catch (IllegalBlockSizeException e) {
				LogFactory.getLog(JCEEncryptor.class).error(EXCEPTION_MESSAGE, e);
				throw new CryptoException(EXCEPTION_MESSAGE, e);
			} catch (BadPaddingException e) {
				LogFactory.getLog(JCEEncryptor.class).error(EXCEPTION_MESSAGE, e);
				throw new CryptoException(EXCEPTION_MESSAGE, e);
			}
		}
		return new Message(encodedParameters, message, salt, ITERATION_COUNT)
				.getEncoded();
	}

	private byte[] getEncodedParameters(Cipher encryptCipher)
			throws PFTokenException {
		byte[] encodedParams = null;
		AlgorithmParameters algorithmParameters = encryptCipher.getParameters();
		if (algorithmParameters != null) {
			try {
				encodedParams = algorithmParameters.getEncoded();
			} catch (IOException e) {
				LogFactory.getLog(JCEEncryptor.class).error(EXCEPTION_MESSAGE, e);
				throw new PFTokenException(EXCEPTION_MESSAGE, e);
			}
		}

		return encodedParams;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.teltatec.adapters.pftoken.util.crypto.AbstractJCECryptor#getCipherMode
	 * ()
	 */
	int getCipherMode() {
		return Cipher.ENCRYPT_MODE;
	}

	protected void setSecureRandom(SecureRandom sr) {
		secureRandom = sr;
	}

	protected SecureRandom getSecureRandom() throws PFTokenException {
		if (secureRandom == null) {
			setSecureRandom(CryptoUtil.createSecureRandom());
		}

		return secureRandom;
	}

}
