package com.teltatec.adapters.pftoken.util.logging;

/**
 * Hands out logs that write to standard output.
 */
public class StdoutFactory extends LogFactory {

	protected Log getInstance(final Class clazz) {
		return new Log() {
			public void error(Object message, Throwable t) {
				System.out.println("ERROR " + clazz.getName() + " - " + message);
				if (t != null) {
					t.printStackTrace(System.out);
				}
			}
		};
	}
}
