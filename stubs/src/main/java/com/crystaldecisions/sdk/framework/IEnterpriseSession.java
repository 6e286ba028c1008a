/*
 * Stand-in for the enterprise SDK's session (stubs/, not the real SDK): the services, user and
 * cluster of one logon.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

import java.util.Locale;

public interface IEnterpriseSession {

	/**
	 * "InfoStore" or "TranslationService".
	 */
	Object getService(String name) throws SDKException;

	IUserInfo getUserInfo() throws SDKException;

	String getClusterName();

	String[] getClusterMembers();

	ILogonTokenMgr getLogonTokenMgr() throws SDKException;

	void setLocale(Locale locale);

	void logoff();
}
