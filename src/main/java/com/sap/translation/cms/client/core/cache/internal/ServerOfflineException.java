/*
 * Signals that the server cannot be reached, as a subtype of ConnectionException, so handlers that
 * catch ConnectionException also receive it. Its four constructors pass their message and cause on
 * to the matching superclass constructors unchanged.
 */
package com.sap.translation.cms.client.core.cache.internal;

/**
 * Exception thrown when the server is unreachable.
 */
public class ServerOfflineException extends ConnectionException {
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = -6577052469324723675L;

	/**
	 * Creates a new server offline exception.
	 */
	public ServerOfflineException() {
		super();
	}

	/**
	 * Creates a new server offline exception with a message string.
	 * @param msg a message string, or null if unknown
	 */
	public ServerOfflineException(String msg) {
		super(msg);
	}

	/**
	 * Creates a new server offline exception with a message string and a cause exception.
	 * @param msg a message string, or null if unknown
	 * @param cause the cause exception, or null if unknown
	 */
	public ServerOfflineException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Creates a new server offline exception with a cause exception.
	 * @param cause the cause exception, or null if unknown
	 */
	public ServerOfflineException(Throwable cause) {
		super(cause);
	}
}
