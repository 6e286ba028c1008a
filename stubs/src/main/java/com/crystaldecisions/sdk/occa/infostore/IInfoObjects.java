/*
 * Stand-in for the enterprise SDK's query result (stubs/, not the real SDK).
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IInfoObjects {

	int size();

	Object get(int index);
}
