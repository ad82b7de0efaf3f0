package com.teltatec.adapters.pftoken.util.crypto;

import com.teltatec.adapters.pftoken.core.PFTokenException;
import com.teltatec.adapters.pftoken.util.PFTokenUtil;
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

	/**
	 * Key algorithm for SecretKeySpec; it has to match the cipher family named in TRANSFORMATION.
	 */
	private final static String ALGORITHM_NAME = "DESede";

	/**
	 * PKCS5 padding fills to the 8-byte DESede block, so a 5-byte input gives 8 bytes of
	 * ciphertext and an 8-byte input gives 16.
	 */
	private final static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

	private SecretKeySpec specKey;

	/**
	 * Decoded in the constructor; 32 Base64 characters with no padding decode to 24 bytes, the
	 * size of a three-key DESede key.
	 */
	private final static String ENCODED_KEY = "WstlCliPDqxMj1oO47qlCmPlIHm4x6yT";

	/**
	 * Twelve Base64 characters ending in one '=' decode to 8 bytes, one DESede block, as CBC
	 * requires.
	 */
	private final static String ENCODED_IV = "F1jDNRsVlhU=";

	private IvParameterSpec ivSpec;

	/**
	 * When true, each Cipher.getInstance call names SunJCE, and a runtime without that provider
	 * throws NoSuchProviderException.
	 */
	private boolean useSunJCE;

	public Obfuscator(String providerName, int cipherMode,
			boolean useSunJCE) throws PFTokenException {

		// Decode key first with BASE64
		byte[] encodedKey = Base64.decodeBase64(PFTokenUtil
				.convertStringToBytes(ENCODED_KEY));
		// The key length is not checked here; a bad key only surfaces later as InvalidKeyException
		// from cipher.init.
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

			boolean useCipher = true;
			// Read on every call, so changing the property at runtime affects the next call.
			String debugMode = System.getProperty("pftoken.debug");

			if (debugMode != null && debugMode.equals("true"))
				useCipher = false;

			if (!useCipher)
				obfuscatedBytes = cleartext;
			else {
				obfuscatedBytes = cipher.doFinal(cleartext);

			}

		} catch (NoSuchAlgorithmException e) {
			// Each handler logs and wraps the cause with a message prefixed by the method name, so
			// both methods report failures only as PFTokenException.
			LogFactory.getLog(AbstractJCECryptor.class).error(
					"obfuscate: Specified algorithm cannot be found", e);
			throw new PFTokenException(
					"obfuscate: Specified algorithm cannot be found", e);

		} catch (IllegalBlockSizeException e) {
			LogFactory.getLog(AbstractJCECryptor.class).error(
					"obfuscate: Illegal block size", e);
			throw new PFTokenException("obfuscate: Illegal block size", e);

		} catch (BadPaddingException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"obfuscate: Bad padding", e);
			throw new PFTokenException("obfuscate: Bad padding", e);

		} catch (NoSuchPaddingException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"obfuscate: Wrong padding", e);
			throw new PFTokenException("obfuscate: Wrong padding", e);

		} catch (NoSuchProviderException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"obfuscate: Specified provider cannot be found", e);
			throw new PFTokenException(
					"obfuscate: Specified provider cannot be found", e);

		} catch (InvalidAlgorithmParameterException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"obfuscate: Invalid algorithm parameter", e);
			throw new PFTokenException(
					"obfuscate: Invalid algorithm parameter", e);
		} catch (InvalidKeyException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"obfuscate: Invalid key", e);
			throw new PFTokenException("obfuscate: Invalid key", e);
		}

		// Base64 turns the binary ciphertext into printable bytes before they are converted to the
		// returned String.
		return PFTokenUtil.convertBytesToString(Base64
				.encodeBase64(obfuscatedBytes));
	}

	public byte[] deobfuscate(String ciphertext) throws PFTokenException {

		byte cleartext[] = null;
		try {
			byte[] encryptedBytes = Base64.decodeBase64(PFTokenUtil
					.convertStringToBytes(ciphertext));

			boolean useCipher = true;
			String debugMode = System.getProperty("pftoken.debug");

			if (debugMode != null && debugMode.equals("true"))
				useCipher = false;

			// The cipher is created only when it is used, so in debug mode a missing provider
			// raises nothing here.
			if (useCipher) {

				// Prepare cipher
				Cipher cipher = null;
				if (useSunJCE) {

					cipher = Cipher.getInstance(TRANSFORMATION, "SunJCE");
				} else {
					// Use default provider
					cipher = Cipher.getInstance(TRANSFORMATION);
				}

				cipher.init(Cipher.DECRYPT_MODE, specKey, ivSpec);
				// doFinal also strips the PKCS5 padding, so the result has the original cleartext
				// length.
				encryptedBytes = cipher.doFinal(encryptedBytes);

			}

			cleartext = encryptedBytes;

		} catch (NoSuchAlgorithmException e) {
			LogFactory.getLog(AbstractJCECryptor.class).error(
					"deobfuscate: Specified algorithm cannot be found", e);
			throw new PFTokenException(
					"deobfuscate: Specified algorithm cannot be found", e);
		} catch (IllegalBlockSizeException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"deobfuscate: Illegal block size", e);
			throw new PFTokenException("deobfuscate: Illegal block size", e);
		} catch (BadPaddingException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"deobfuscate: Bad padding", e);
			throw new PFTokenException("deobfuscate: Bad padding", e);
		} catch (NoSuchPaddingException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"deobfuscate: Wrong padding", e);
			throw new PFTokenException("deobfuscate: Wrong padding", e);
		} catch (NoSuchProviderException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"deobfuscate: Specified provider cannot be found", e);
			throw new PFTokenException(
					"deobfuscate: Specified provider cannot be found", e);
		} catch (InvalidAlgorithmParameterException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"deobfuscate: Invalid algorithm parameter", e);
			throw new PFTokenException(
					"deobfuscate: Invalid algorithm parameter", e);
		} catch (InvalidKeyException e) {

			LogFactory.getLog(AbstractJCECryptor.class).error(
					"deobfuscate: Invalid key", e);
			throw new PFTokenException("deobfuscate: Invalid key", e);
		}

		return cleartext;
	}

}
