/*
 * Signals that a repository request failed for want of a usable connection, such as an expired
 * session. Checked, so callers of EnterpriseFunctionAccessor must handle it.
 */
package com.sap.translation.cms.client.core.cache.internal;

/**
 * Exception thrown when the connection to the server is lost.
 */
public class ConnectionException extends Exception {
	private static final long serialVersionUID = 2350113387826571046L;

	public ConnectionException() {
		super();
	}

	public ConnectionException(String msg) {
		super(msg);
	}

	public ConnectionException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public ConnectionException(Throwable cause) {
		super(cause);
	}
}
