/*
 * Hands out a new SecureRandom with the platform's default algorithm and seeding.
 */
package com.teltatec.adapters.pftoken.util.crypto;

import com.teltatec.adapters.pftoken.core.PFTokenException;

import java.security.SecureRandom;

public class CryptoUtil {

	public static SecureRandom createSecureRandom() throws PFTokenException {
		return new SecureRandom();
	}
}
