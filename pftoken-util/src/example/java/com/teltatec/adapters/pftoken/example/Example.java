package com.teltatec.adapters.pftoken.example;

import com.teltatec.adapters.pftoken.util.PFTokenUtil;
import com.teltatec.adapters.pftoken.util.crypto.JCEEncryptor;
import com.teltatec.adapters.pftoken.util.crypto.Obfuscator;
import com.teltatec.adapters.pftoken.util.logging.LogFactory;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;
import org.apache.log4j.BasicConfigurator;

/**
 * Example of the library: obfuscates, deobfuscates and encrypts the text given on the command
 * line, and writes one line through LogFactory.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String text = args.length > 0 ? args[0] : "";
		byte[] data = PFTokenUtil.convertStringToBytes(text);

		Obfuscator obfuscator = new Obfuscator(null, Cipher.ENCRYPT_MODE, true);
		String obfuscated = obfuscator.obfuscate(data);
		System.out.println("obfuscated:   " + obfuscated);
		System.out.println("deobfuscated: "
				+ PFTokenUtil.convertBytesToString(obfuscator.deobfuscate(obfuscated)));

		JCEEncryptor encryptor = new JCEEncryptor(null);
		encryptor.setPassword("example password".toCharArray());
		byte[] message = encryptor.encrypt(data, 0, data.length);
		System.out.println("encrypted:    " + message.length + " bytes: " + Hex.encodeHexString(message));

		// Log4j is on the classpath, so LogFactory hands out a Log4j log: send it to the console
		BasicConfigurator.configure();
		LogFactory.getLog(Example.class).error("example log line for \"" + text + "\"", null);
	}
}
