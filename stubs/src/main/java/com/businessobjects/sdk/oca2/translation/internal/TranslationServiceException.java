/*
 * Stand-in for the enterprise SDK's translation service error (stubs/, not the real SDK).
 */
package com.businessobjects.sdk.oca2.translation.internal;

public class TranslationServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public TranslationServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
