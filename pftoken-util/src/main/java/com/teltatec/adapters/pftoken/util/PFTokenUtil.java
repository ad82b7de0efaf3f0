package com.teltatec.adapters.pftoken.util;

import com.teltatec.adapters.pftoken.util.logging.LogFactory;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between text and bytes (UTF-8), and the handling of exceptions that cannot occur.
 */
public class PFTokenUtil {

	public static byte[] convertStringToBytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	public static String convertBytesToString(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Logs an exception that should never occur and throws it on unchecked, so that the caller
	 * does not go on.
	 */
	public static void impossibleException(Throwable e, Class clazz) {
		String message = "Impossible exception in " + clazz.getName();
		LogFactory.getLog(clazz).error(message, e);
		throw new IllegalStateException(message, e);
	}
}
