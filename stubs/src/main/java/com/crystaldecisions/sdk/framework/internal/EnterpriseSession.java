/*
 * Stand-in for one logon to the enterprise repository server (stubs/, not the real SDK). Its
 * services and user reach the CmsServer it belongs to; after logoff they fail as expired.
 */
package com.crystaldecisions.sdk.framework.internal;

import com.businessobjects.sdk.oca2.translation.ITranslationService;
import com.businessobjects.sdk.oca2.translation.internal.TranslationServiceException;
import com.crystaldecisions.enterprise.ocaframework.IManagedService;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ILogonTokenMgr;
import com.crystaldecisions.sdk.framework.IUserInfo;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

/**
 * Holds the CmsServer and logon token that every service, user and token manager it hands out goes
 * back to. InfoStore queries and the token manager check liveness, but translation and password
 * calls do not, so those still reach the server after logoff.
 */
final class EnterpriseSession implements IEnterpriseSession {

	private final CmsServer server;

	final String userName;

	/**
	 * The CMS logged on to, which is the cluster and its one member.
	 */
	final String cmsName;

	final String authentication;

	private final String token;

	private boolean live = true;

	EnterpriseSession(CmsServer server, String userName, String cmsName, String authentication,
			String token) {
		this.server = server;
		this.userName = userName;
		this.cmsName = cmsName;
		this.authentication = authentication;
		this.token = token;
	}

	private void checkLive() throws SDKException {
		if (!live)
			throw new IManagedService.ManagedExpiredException("The session of " + userName + " has expired");
	}

	public Object getService(String name) throws SDKException {
		checkLive();
		if ("InfoStore".equals(name)) {
			return (IInfoStore) query -> {
				checkLive();
				return server.query(query);
			};
		}
		if ("TranslationService".equals(name)) {
			return new ITranslationService() {
				public InputStream extractTranslations(String cuid) throws TranslationServiceException {
					return server.extractTranslations(cuid);
				}

				public InputStream saveTranslations(String cuid, ByteArrayOutputStream content,
						boolean force) throws TranslationServiceException {
					return server.saveTranslations(cuid, content.toByteArray(), force);
				}
			};
		}
		throw new SDKException("Unknown service " + name, null);
	}

	public IUserInfo getUserInfo() throws SDKException {
		checkLive();
		return new IUserInfo() {
			public String getUserName() {
				return userName;
			}

			public String getAuthenMethod() {
				return authentication;
			}

			public long getPasswordExpiry() throws SDKException {
				return server.getPasswordExpiry(userName);
			}

			public void setPassword(String oldPassword, String newPassword) throws SDKException {
				server.setPassword(userName, oldPassword, newPassword);
			}
		};
	}

	public String getClusterName() {
		return cmsName;
	}

	public String[] getClusterMembers() {
		return new String[] { cmsName };
	}

	public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
		checkLive();
		return () -> token;
	}

	/**
	 * The texts of this server are not localized, so the locale changes nothing.
	 */
	public void setLocale(Locale locale) {
	}

	public void logoff() {
		live = false;
		server.logoff(token);
	}
}
