package com.teltatec.adapters.pftoken.util.crypto;

import com.teltatec.adapters.pftoken.core.PFTokenException;

/**
 * Thrown when a cipher cannot be created, initialized or run.
 */
public class CryptoException extends PFTokenException {

	private static final long serialVersionUID = 1L;

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
