/*
 * Stand-in for the enterprise SDK's logon token manager (stubs/, not the real SDK).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ILogonTokenMgr {

	String getDefaultToken() throws SDKException;
}
