package com.teltatec.adapters.pftoken.util.crypto;

import com.teltatec.adapters.pftoken.core.PFTokenException;
import com.teltatec.adapters.pftoken.util.PFTokenUtil;
import com.teltatec.adapters.pftoken.util.logging.Log;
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

		boolean debugModel = true;
		String debugMD = System.getProperty("pftoken.debug");

		if (debugMD != null && debugMD.equals("true"))
			debugModel = false;

		if (!debugModel) {
			// Assume no encryption is done
			message = data;
		} else {
			try {

				message = encryptCipher.doFinal(data, lengthDirect,
						lengthPadding);
			} catch (IllegalStateException e) {
				PFTokenUtil.impossibleException(e, this.getClass());
			} catch (IllegalBlockSizeException e) {
				Log log0 = LogFactory.getLog(JCEEncryptor.class);
				String message0 = EXCEPTION_MESSAGE;
				log0.error(message0, e);
				throw new CryptoException(EXCEPTION_MESSAGE, e);
			} catch (BadPaddingException e) {
				Log log1 = LogFactory.getLog(JCEEncryptor.class);
				String message1 = EXCEPTION_MESSAGE;
				log1.error(message1, e);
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
				Log log2 = LogFactory.getLog(JCEEncryptor.class);
				String message2 = EXCEPTION_MESSAGE;
				log2.error(message2, e);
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
