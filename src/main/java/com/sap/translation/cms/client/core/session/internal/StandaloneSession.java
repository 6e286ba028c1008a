/*
 * Placeholder Session used when no server logon took place: text getters return empty strings,
 * password changes are refused, close does nothing and there is no enterprise session.
 */
package com.sap.translation.cms.client.core.session.internal;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.translation.cms.client.core.session.Session;

public final class StandaloneSession implements Session {

	public String getUserName() {
		return "";
	}

	public String getClusterName() {
		return "";
	}

	public String getConfigName() {
		return "";
	}

	public String getAuthenticationMode() {
		return "";
	}

	public String getSessionToken() {
		return "";
	}

	public boolean hasToChangePassword() {
		return false;
	}

	public boolean canChangePassword() {
		return false;
	}

	/**
	 * Throws because canChangePassword is false here, so callers should check that first.
	 */
	public void changePassword(String oldPassword, String newPassword) {
		throw  new IllegalStateException();
	}

	public boolean isStandAlone() {
		return true;
	}

	public void close() {

	}

	public IEnterpriseSession getEnterpriseSession() {
		return null;
	}

}
