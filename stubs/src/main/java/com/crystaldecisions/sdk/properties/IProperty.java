/*
 * Stand-in for the enterprise SDK's property (stubs/, not the real SDK); a nested bag is an
 * IProperties value.
 */
package com.crystaldecisions.sdk.properties;

public interface IProperty {

	Object getValue();
}
