/*
 * Checks which log LogFactory hands out. It expects the do-nothing DummyLog when the
 * loggingDisabled property is set. With Log4j on the classpath and no property set, it expects a
 * log whose error calls reach a Log4j appender.
 */
package com.teltatec.adapters.pftoken.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogFactoryTest {

	/**
	 * Runs before and after each test to clear the property, the factory that LogFactory keeps and
	 * the root appenders, so no test sees another's choice or collected events.
	 */
	@Before
	@After
	public void reset() {
		System.clearProperty("loggingDisabled");
		LogFactory.factory = null;
		Logger.getRootLogger().removeAllAppenders();
	}

	@Test
	public void disabledLoggingGivesTheDummyLog() {
		System.setProperty("loggingDisabled", "false");
		assertTrue(LogFactory.getLog(LogFactoryTest.class) instanceof DummyLog);
	}

	@Test
	public void log4jOnTheClasspathGivesALogThatWritesThroughLog4j() {
		final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
		Logger.getRootLogger().addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				events.add(event);
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		LogFactory.getLog(LogFactoryTest.class).error("failed", new RuntimeException());
		assertEquals(1, events.size());
		// The logger is named after the class passed to getLog, because Log4jFactory looks it up
		// by that class.
		assertEquals(LogFactoryTest.class.getName(), events.get(0).getLoggerName());
		assertEquals("failed", events.get(0).getMessage());
	}
}
