/*
 * Stand-in for the enterprise SDK's user information of a session (stubs/, not the real SDK).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IUserInfo {

	String getUserName();

	String getAuthenMethod();

	/**
	 * Days until the password expires; zero or less when it has expired.
	 */
	long getPasswordExpiry() throws SDKException;

	void setPassword(String oldPassword, String newPassword) throws SDKException;
}
