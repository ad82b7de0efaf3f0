package com.teltatec.adapters.pftoken.util.crypto;

import static org.junit.Assert.assertArrayEquals;

import com.teltatec.adapters.pftoken.core.PFTokenException;
import com.teltatec.adapters.pftoken.util.PFTokenUtil;

import javax.crypto.Cipher;

import org.junit.Test;

public class ObfuscatorTest {

	@Test
	public void obfuscatedTextDeobfuscatesToTheInputWithEitherProvider() throws Exception {
		byte[] data = PFTokenUtil.convertStringToBytes("secret value \u00e9");
		for (boolean useSunJCE : new boolean[] { true, false }) {
			Obfuscator obfuscator = new Obfuscator(null, Cipher.ENCRYPT_MODE, useSunJCE);
			String text = obfuscator.obfuscate(data);
			assertArrayEquals(data, obfuscator.deobfuscate(text));
		}
	}

	@Test(expected = PFTokenException.class)
	public void corruptedTextFails() throws Exception {
		Obfuscator obfuscator = new Obfuscator(null, Cipher.DECRYPT_MODE, true);
		String text = obfuscator.obfuscate(PFTokenUtil.convertStringToBytes("secret value"));
		// Cutting off the first four characters corrupts the string.
		obfuscator.deobfuscate(text.substring(4));
	}
}
