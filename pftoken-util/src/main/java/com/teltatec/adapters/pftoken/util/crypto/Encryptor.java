package com.teltatec.adapters.pftoken.util.crypto;

import com.teltatec.adapters.pftoken.core.PFTokenException;

/**
 * Encrypts lengthPadding bytes of data, starting at lengthDirect, into an encoded {@link Message}.
 */
public interface Encryptor {

	byte[] encrypt(byte data[], int lengthDirect, int lengthPadding) throws PFTokenException;
}
