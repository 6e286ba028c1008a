/*
 * Stand-in for the enterprise SDK's checked error (stubs/, not the real SDK), with the nested
 * framework error that the plug-in maps to an offline server.
 */
package com.crystaldecisions.sdk.exception;

public class SDKException extends Exception {
	private static final long serialVersionUID = 1L;

	public SDKException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The communication framework failed: the server cannot be reached.
	 */
	public static class OCAFramework extends SDKException {
		private static final long serialVersionUID = 1L;

		public OCAFramework(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
