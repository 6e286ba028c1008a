/*
 * Stand-in for the enterprise SDK's logon information (stubs/, not the real SDK).
 */
package com.crystaldecisions.sdk.occa.security;

public interface IEnterpriseLogonInformation {

	void setClientType(String clientType);
}
