/*
 * Chooses one logging backend on first use and hands out Log instances from it: the
 * loggingDisabled property selects this base factory, whose getInstance returns a DummyLog;
 * otherwise Log4jFactory if Log4j is found, else StdoutFactory.
 */
package com.teltatec.adapters.pftoken.util.logging;

public class LogFactory {

	private static final String LOGGING_DISABLED_PROPERTY =
		"loggingDisabled";
	private static final String LOG4J_LOGGER_CLASS_NAME =
		"org.apache.log4j.Logger";

	/**
	 * Cached once chosen; a factory assigned here before the first getLog is used as is.
	 */
	static LogFactory factory;

	public LogFactory( ) {

	}

	public static Log getLog( Class clazz ) {
		return getFactory().getInstance( clazz );
	}

	protected Log getInstance( Class clazz ) {
		return new DummyLog();
	}

	private static LogFactory getFactory() {
		if (factory == null) {
			factory = createFactory();
		}

		return factory;
	}

	/**
	 * The property only needs to be present; its value is ignored.
	 */
	private static LogFactory createFactory() {
		// if logging is disabled
		if (System.getProperties().containsKey(LOGGING_DISABLED_PROPERTY))
			return new LogFactory();

		// if Log4j is available
		if (isLog4jAvailable())
			return new Log4jFactory();

		// fall back to standard output
		return new StdoutFactory();
	}

	private static boolean isLog4jAvailable() {
		try {
			// Passing false loads the class without initializing it, so this checks only that
			// Log4j is present.
			Class.forName(LOG4J_LOGGER_CLASS_NAME, false, LogFactory.class.getClassLoader());
			return true;
		}
		catch (Throwable e) {
			return false;
		}
	}
}
