/*
 * Contract for a logon session, met either by a live enterprise-SDK connection or by a stand-alone
 * placeholder with no server; isStandAlone tells the two apart.
 */
package com.sap.translation.cms.client.core.session;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;

public interface Session {

	String getUserName();

	String getClusterName();

	String getConfigName();

	String getAuthenticationMode();

	String getSessionToken();

	boolean hasToChangePassword();

	boolean canChangePassword();

	void changePassword(String oldPassword, String newPassword);

	boolean isStandAlone();
	
	void close();
	
	IEnterpriseSession getEnterpriseSession();
}
