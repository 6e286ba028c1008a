/*
 * Stand-in for the enterprise SDK's session manager (stubs/, not the real SDK): logs on with a
 * user and password, or with the logon token of a live session.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;

public interface ISessionMgr {

	IEnterpriseLogonInformation createLogonInfo();

	IEnterpriseSession logonEx(String userName, String password, String cmsName,
			String authentication, IEnterpriseLogonInformation logonInfo) throws SDKException;

	IEnterpriseSession getSession(String logonToken) throws SDKException;

	IEnterpriseSession logonWithTokenEx(String logonToken, IEnterpriseLogonInformation logonInfo)
			throws SDKException;
}
