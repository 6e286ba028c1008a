/*
 * Stand-in for the enterprise SDK's repository object (stubs/, not the real SDK).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

public interface IInfoObject {

	IProperties properties();

	int getID();

	String getTitle();
}
