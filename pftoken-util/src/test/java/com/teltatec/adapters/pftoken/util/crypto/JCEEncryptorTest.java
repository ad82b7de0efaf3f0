/*
 * Checks JCEEncryptor end to end. It encrypts a fixed UTF-8 string with a password and parses the
 * encoded Message back into parameters, ciphertext, salt and iteration count. It then decrypts
 * with a password-based cipher built on the same base class. A second test checks that the message
 * part holds the plain data when the pftoken.debug property is set. That property is cleared after
 * each test, so it never leaks into the next one.
 */
package com.teltatec.adapters.pftoken.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.teltatec.adapters.pftoken.util.PFTokenUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Test;

public class JCEEncryptorTest {

	private static final byte[] DATA = PFTokenUtil.convertStringToBytes("user=joe;role=admin");

	@After
	public void clearDebug() {
		System.clearProperty("pftoken.debug");
	}

	@Test
	public void encryptedMessageDecryptsWithTheSamePassword() throws Exception {
		byte[][] parts = encryptAndSplit();
		assertFalse(Arrays.equals(DATA, parts[1]));
		assertEquals(8, parts[2].length);

		AbstractJCECryptor decryptor = new AbstractJCECryptor(null) {
			int getCipherMode() {
				return Cipher.DECRYPT_MODE;
			}
		};
		decryptor.setPassword("password".toCharArray());
		AlgorithmParameters params = AlgorithmParameters.getInstance(AbstractJCECryptor.ALGORITHM);
		params.init(parts[0]);
		Cipher cipher = decryptor.createCipher();
		// The encoded parameters carry the salt and iteration count, so initCipher uses params,
		// and the salt and count passed here go unused.
		decryptor.initCipher(cipher, parts[2], 1, params);
		assertArrayEquals(DATA, cipher.doFinal(parts[1]));
	}

	@Test
	public void debugModeLeavesTheDataUnencrypted() throws Exception {
		System.setProperty("pftoken.debug", "true");
		assertArrayEquals(DATA, encryptAndSplit()[1]);
	}

	/** Encrypts DATA and takes the Message apart: parameters, message, salt. */
	private static byte[][] encryptAndSplit() throws Exception {
		JCEEncryptor encryptor = new JCEEncryptor(null);
		encryptor.setPassword("password".toCharArray());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(
				encryptor.encrypt(DATA, 0, DATA.length)));
		byte[][] parts = { readPart(in), readPart(in), readPart(in) };
		// After the three length-prefixed parts come an iteration count of 1 and then the end of
		// the stream, with nothing left over.
		assertEquals(1, in.readInt());
		assertEquals(-1, in.read());
		return parts;
	}

	private static byte[] readPart(DataInputStream in) throws IOException {
		byte[] part = new byte[in.readInt()];
		in.readFully(part);
		return part;
	}
}
