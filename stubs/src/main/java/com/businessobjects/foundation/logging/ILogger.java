/*
 * Stand-in for the enterprise SDK's logger type (stubs/, not the real SDK): only the member the
 * plug-in calls.
 */
package com.businessobjects.foundation.logging;

public interface ILogger {
	void error(String message, Throwable cause);
}
