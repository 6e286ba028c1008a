/*
 * Stand-in for the enterprise SDK's entry point (stubs/, not the real SDK): its session manager
 * is the stand-in repository server of CmsServer.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.internal.CmsServer;

public final class CrystalEnterprise {

	public static ISessionMgr getSessionMgr() throws SDKException {
		return CmsServer.getInstance();
	}

	private CrystalEnterprise() {
	}
}
