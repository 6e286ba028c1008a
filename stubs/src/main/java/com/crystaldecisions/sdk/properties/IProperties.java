/*
 * Stand-in for the enterprise SDK's property bag (stubs/, not the real SDK).
 */
package com.crystaldecisions.sdk.properties;

public interface IProperties {

	/**
	 * Null when the bag has no property of that name.
	 */
	IProperty getProperty(String name);
}
