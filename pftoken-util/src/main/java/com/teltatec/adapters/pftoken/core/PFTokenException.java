package com.teltatec.adapters.pftoken.core;

/**
 * The checked exception of the pftoken library.
 */
public class PFTokenException extends Exception {

	private static final long serialVersionUID = 1L;

	public PFTokenException(String message) {
		super(message);
	}

	public PFTokenException(String message, Throwable cause) {
		super(message, cause);
	}
}
