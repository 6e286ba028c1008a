/*
 * Stand-in for the enterprise SDK's managed service type (stubs/, not the real SDK): only its two
 * errors, an expired session and a fatal service failure.
 */
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IManagedService {

	class ManagedExpiredException extends SDKException {
		private static final long serialVersionUID = 1L;

		public ManagedExpiredException(String message) {
			super(message, null);
		}
	}

	class ManagedServiceFatalException extends SDKException {
		private static final long serialVersionUID = 1L;

		public ManagedServiceFatalException() {
			super(null, null);
		}
	}
}
