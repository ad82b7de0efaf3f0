package com.teltatec.adapters.pftoken.util.logging;

import org.apache.log4j.Logger;

/**
 * Hands out logs that write through the Log4j logger of the class.
 */
public class Log4jFactory extends LogFactory {

	protected Log getInstance(Class clazz) {
		final Logger logger = Logger.getLogger(clazz);
		return new Log() {
			public void error(Object message, Throwable t) {
				logger.error(message, t);
			}
		};
	}
}
