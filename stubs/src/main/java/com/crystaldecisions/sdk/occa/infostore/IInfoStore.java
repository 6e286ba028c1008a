/*
 * Stand-in for the enterprise SDK's repository query service (stubs/, not the real SDK).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IInfoStore {

	IInfoObjects query(String query) throws SDKException;
}
