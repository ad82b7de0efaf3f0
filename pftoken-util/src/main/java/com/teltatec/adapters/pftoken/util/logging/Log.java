package com.teltatec.adapters.pftoken.util.logging;

/**
 * A log, as handed out by {@link LogFactory}.
 */
public interface Log {

	void error(Object message, Throwable t);
}
