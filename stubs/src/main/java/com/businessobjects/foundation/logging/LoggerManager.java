/*
 * Stand-in for the enterprise SDK's logger factory (stubs/, not the real SDK): hands each logger
 * on to java.util.logging under the class's name.
 */
package com.businessobjects.foundation.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class LoggerManager {

	public static ILogger getLogger(Class<?> type) {
		Logger logger = Logger.getLogger(type.getName());
		return (message, cause) -> logger.log(Level.SEVERE, message, cause);
	}

	private LoggerManager() {
	}
}
