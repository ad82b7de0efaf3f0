package com.teltatec.adapters.pftoken.util.logging;

/**
 * The log used when logging is disabled: it does nothing.
 */
public class DummyLog implements Log {

	public void error(Object message, Throwable t) {
	}
}
