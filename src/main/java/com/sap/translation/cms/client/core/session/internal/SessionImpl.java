/*
 * Session backed by a live enterprise-SDK session. Each getter reads user, cluster or token data
 * from it on demand and turns SDKException into RuntimeException, and close logs off.
 */
package com.sap.translation.cms.client.core.session.internal;

import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.translation.cms.client.core.session.Session;

public class SessionImpl implements Session {

	private IEnterpriseSession enterpriseSession;

	private static ILogger LOG = LoggerManager.getLogger(SessionImpl.class);
	
	public SessionImpl(IEnterpriseSession enterpriseSession) {
		this.enterpriseSession = enterpriseSession;
	}

	public String getUserName() {
		try {
			return enterpriseSession.getUserInfo().getUserName();
		} catch (SDKException e) {
			throw new RuntimeException(e);
		}
	}

	public String getClusterName() {
		return enterpriseSession.getClusterName();
	}

	public String getConfigName() {
		String configName = null;

		try {
			String[] members = enterpriseSession.getClusterMembers();

			// Takes the first cluster member and keeps the part before its first dot, so
			// "cms1.corp" gives "cms1". A name with no dot, or with the dot at index 0, is used
			// whole.
			int idx = members[0].indexOf('.');

			if (idx > 0)
				configName = members[0].substring(0, idx);
			else
				configName = members[0];
		} catch (Exception e) {
			// Any failure, including an empty member list, is only logged, and the method then
			// returns null.
			LOG.error("Error in getting session", e);
		}
		return configName;
	}

	public String getAuthenticationMode() {
		try {
			return enterpriseSession.getUserInfo().getAuthenMethod();
		} catch (SDKException e) {

			throw new RuntimeException(e);
		}
	}

	public String getSessionToken() {
		try {
			return enterpriseSession.getLogonTokenMgr().getDefaultToken();
		} catch (SDKException e) {

			throw new RuntimeException(e);
		}
	}

	public boolean hasToChangePassword() {
		try {
			// nDays counts the number of days until the current password will
			// expire
			// 0>=nDays means that the password already expired
			long nDays = enterpriseSession.getUserInfo().getPasswordExpiry();

			// For example, 5 days left returns false, while 0 or -2 returns true.
			if (0 >= nDays)
				return true;
		} catch (SDKException e) {

			throw new RuntimeException(e);
		}

		return false;
	}

	/**
	 * Always true for server sessions; whether a change is accepted is decided by setPassword.
	 */
	public boolean canChangePassword() {
		return true;
	}

	public void changePassword(String oldPassword, String newPassword) {
		try {
			enterpriseSession.getUserInfo()
					.setPassword(oldPassword, newPassword);
		} catch (SDKException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isStandAlone() {
		return false;
	}

	public void close() {
		enterpriseSession.logoff();
	}
	
	public IEnterpriseSession getEnterpriseSession() {
		return enterpriseSession;
	}
}
