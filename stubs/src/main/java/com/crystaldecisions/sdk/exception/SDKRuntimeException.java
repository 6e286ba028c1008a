/*
 * Stand-in for the enterprise SDK's unchecked error (stubs/, not the real SDK).
 */
package com.crystaldecisions.sdk.exception;

public class SDKRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
