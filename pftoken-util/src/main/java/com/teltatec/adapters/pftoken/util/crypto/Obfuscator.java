package com.teltatec.adapters.pftoken.util.crypto;

import com.teltatec.adapters.pftoken.core.PFTokenException;
import com.teltatec.adapters.pftoken.util.PFTokenUtil;
import com.teltatec.adapters.pftoken.util.logging.Log;
import com.teltatec.adapters.pftoken.util.logging.LogFactory;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * This class obfuscate the input data with some fixed algorithm, key and IV,
 * and reverses it with deobfuscate. Setting the system property
 * "pftoken.debug" to "true" skips the cipher.
 */
public class Obfuscator {

	private final static String ALGORITHM_NAME = "DESede";

	private final static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

	private SecretKeySpec specKey;

	private final static String ENCODED_KEY = "WstlCliPDqxMj1oO47qlCmPlIHm4x6yT";

	private final static String ENCODED_IV = "F1jDNRsVlhU=";

	private IvParameterSpec ivSpec;

	private boolean useSunJCE;

	public Obfuscator(String providerName, int cipherMode,
			boolean useSunJCE) throws PFTokenException {

		// Decode key first with BASE64
		byte[] encodedKey = Base64.decodeBase64(PFTokenUtil
				.convertStringToBytes(ENCODED_KEY));
		specKey = new SecretKeySpec(encodedKey, ALGORITHM_NAME);

		// Decode IV
		byte[] encodedIV = Base64.decodeBase64(PFTokenUtil
				.convertStringToBytes(ENCODED_IV));
		ivSpec = new IvParameterSpec(encodedIV);

		this.useSunJCE = useSunJCE;
	}

	public String obfuscate(byte cleartext[]) throws PFTokenException {

		byte obfuscatedBytes[] = null;
		try {

			Cipher cipher = null;
			if (useSunJCE) {

				cipher = Cipher.getInstance(TRANSFORMATION, "SunJCE");
			} else {
				// Use default provider
				cipher = Cipher.getInstance(TRANSFORMATION);
			}

			cipher.init(Cipher.ENCRYPT_MODE, specKey, ivSpec);

			boolean debugModel = true;
			String debugMD = System.getProperty("pftoken.debug");

			if (debugMD != null && debugMD.equals("true"))
				debugModel = false;

			if (!debugModel)
				obfuscatedBytes = cleartext;
			else {
				obfuscatedBytes = cipher.doFinal(cleartext);

			}

		} catch (NoSuchAlgorithmException e) {
			Log log0 = LogFactory.getLog(AbstractJCECryptor.class);
			String message0 = "obfuscate: Specified algorithm cannot be found";
			log0.error(message0, e);
			throw new PFTokenException(
					"obfuscate: Specified algorithm cannot be found", e);

		} catch (IllegalBlockSizeException e) {
			Log log1 = LogFactory.getLog(AbstractJCECryptor.class);
			String message1 = "obfuscate: Illegal block size";
			log1.error(message1, e);
			throw new PFTokenException("obfuscate: Illegal block size", e);

		} catch (BadPaddingException e) {

			Log log2 = LogFactory.getLog(AbstractJCECryptor.class);
			String message2 = "obfuscate: Bad padding";
			log2.error(message2, e);
			throw new PFTokenException("obfuscate: Bad padding", e);

		} catch (NoSuchPaddingException e) {

			Log log3 = LogFactory.getLog(AbstractJCECryptor.class);
			String message3 = "obfuscate: Wrong padding";
			log3.error(message3, e);
			throw new PFTokenException("obfuscate: Wrong padding", e);

		} catch (NoSuchProviderException e) {

			Log log4 = LogFactory.getLog(AbstractJCECryptor.class);
			String message4 = "obfuscate: Specified provider cannot be found";
			log4.error(message4, e);
			throw new PFTokenException(
					"obfuscate: Specified provider cannot be found", e);

		} catch (InvalidAlgorithmParameterException e) {

			Log log5 = LogFactory.getLog(AbstractJCECryptor.class);
			String message5 = "obfuscate: Invalid algorithm parameter";
			log5.error(message5, e);
			throw new PFTokenException(
					"obfuscate: Invalid algorithm parameter", e);
		} catch (InvalidKeyException e) {

			Log log6 = LogFactory.getLog(AbstractJCECryptor.class);
			String message6 = "obfuscate: Invalid key";
			log6.error(message6, e);
			throw new PFTokenException("obfuscate: Invalid key", e);
		}

		return PFTokenUtil.convertBytesToString(Base64
				.encodeBase64(obfuscatedBytes));
	}

	public byte[] deobfuscate(String cypheertext) throws PFTokenException {

		byte cleartext[] = null;
		try {
			byte[] encryptedBytes = Base64.decodeBase64(PFTokenUtil
					.convertStringToBytes(cypheertext));

			boolean debugModel = true;
			String debugMD = System.getProperty("pftoken.debug");

			if (debugMD != null && debugMD.equals("true"))
				debugModel = false;

			if (debugModel) {

				// Prepare cipher
				Cipher cipher = null;
				if (useSunJCE) {

					cipher = Cipher.getInstance(TRANSFORMATION, "SunJCE");
				} else {
					// Use default provider
					cipher = Cipher.getInstance(TRANSFORMATION);
				}

				cipher.init(Cipher.DECRYPT_MODE, specKey, ivSpec);
				encryptedBytes = (cipher.doFinal(encryptedBytes));

			}

			cleartext = encryptedBytes;

		} catch (NoSuchAlgorithmException e) {
			Log log0 = LogFactory.getLog(AbstractJCECryptor.class);
			String message0 = "deobfuscate: Specified algorithm cannot be found";
			log0.error(message0, e);
			throw new PFTokenException(
					"deobfuscate: Specified algorithm cannot be found", e);
		} catch (IllegalBlockSizeException e) {

			Log log1 = LogFactory.getLog(AbstractJCECryptor.class);
			String message1 = "deobfuscate: Illegal block size";
			log1.error(message1, e);
			throw new PFTokenException("deobfuscate: Illegal block size", e);
		} catch (BadPaddingException e) {

			Log log2 = LogFactory.getLog(AbstractJCECryptor.class);
			String message2 = "deobfuscate: Bad padding";
			log2.error(message2, e);
			throw new PFTokenException("deobfuscate: Bad padding", e);
		} catch (NoSuchPaddingException e) {

			Log log3 = LogFactory.getLog(AbstractJCECryptor.class);
			String message3 = "deobfuscate: Wrong padding";
			log3.error(message3, e);
			throw new PFTokenException("deobfuscate: Wrong padding", e);
		} catch (NoSuchProviderException e) {

			Log log4 = LogFactory.getLog(AbstractJCECryptor.class);
			String message4 = "deobfuscate: Specified provider cannot be found";
			log4.error(message4, e);
			throw new PFTokenException(
					"deobfuscate: Specified provider cannot be found", e);
		} catch (InvalidAlgorithmParameterException e) {

			Log log5 = LogFactory.getLog(AbstractJCECryptor.class);
			String message5 = "deobfuscate: Invalid algorithm parameter";
			log5.error(message5, e);
			throw new PFTokenException(
					"deobfuscate: Invalid algorithm parameter", e);
		} catch (InvalidKeyException e) {

			Log log6 = LogFactory.getLog(AbstractJCECryptor.class);
			String message6 = "deobfuscate: Invalid key";
			log6.error(message6, e);
			throw new PFTokenException("deobfuscate: Invalid key", e);
		}

		return cleartext;
	}

}
