/*
 * Singleton that owns the active Session, builds sessions from credentials or a serialized session
 * string, and holds the translation service. Both logon paths fall back to one shared stand-alone
 * session when input is missing. Otherwise they log on through the SDK session manager, set the
 * product locale and require a matching application object before wrapping the result in
 * SessionImpl. Changes of active session are sent to listeners under ACTIVE_SESSION.
 */
package com.sap.translation.cms.client.core.session;

import com.businessobjects.sdk.oca2.translation.ITranslationService;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import com.sap.translation.cms.client.core.TransMgrCmsError;
import com.sap.translation.cms.client.core.session.internal.SessionImpl;
import com.sap.translation.cms.client.core.session.internal.StandaloneSession;
import com.sap.translation.core.helpers.LocaleHelpers;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class SessionManager {

	public static final String ACTIVE_SESSION = "ACTIVE_SESSION";

	/**
	 * One shared instance, so the identity check in setActiveSession treats every null or
	 * stand-alone request as the same session.
	 */
	private static final Session STANDALONE_SESSION = new StandaloneSession();
	
	private static final SessionManager INSTANCE =  new SessionManager();

	private Session activeSession = null;
	
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public static final SessionManager getInstance() {
		return INSTANCE;
	}

	public Session getActiveSession() {
		return activeSession;
	}
	
	/**
	 * Null maps to the stand-alone session. The previous session is returned only on a real
	 * change; setting the same instance again returns null and fires no event.
	 */
	public Session setActiveSession(Session session) {
		if (session == null)
			session = STANDALONE_SESSION;
		Session oldSession = null;
		if (session != activeSession) {
			oldSession = activeSession;
			activeSession = session;
			firePropertyChange(ACTIVE_SESSION, oldSession, session);			
		}
		return oldSession;
	}
	
	/**
	 * Logs on to the cms and returns the session object
	 * 
	 */
	public Session logon(String userName, String password, String cmsName,
			String authentication) {
		// Stays stand-alone unless all four arguments are non-null, and then no server is
		// contacted.
		Session session = STANDALONE_SESSION;

		if ((userName != null) && (password != null) && (cmsName != null)
				&& (authentication != null)) {
			IEnterpriseSession ceSession;
			try {

				ISessionMgr sessionManager = CrystalEnterprise.getSessionMgr();
				IEnterpriseLogonInformation logoninfo = CrystalEnterprise
						.getSessionMgr().createLogonInfo();
				// The same constant is also the CUID queried in getInfoDesignerId.
				logoninfo.setClientType("AeHuywedXKRPl6V1sOVZNtA");

				ceSession = sessionManager.logonEx(userName, password,
						cmsName, authentication, logoninfo);
				
				ceSession.setLocale(LocaleHelpers.getProductLocale());
				// Check to make sure that user has rights to use InfoDesigner
				if (getInfoDesignerId(ceSession) == -1) {
					ceSession.logoff();
					Exception e = new Exception();
					throw TransMgrCmsError.ERR_INVALID_USER_RIGHTS.create(e, e.getCause());
				}
			} catch (SDKException e) {
				// SDK failures become unchecked, so callers never see SDKException.
				throw new RuntimeException(e);
			}

			session = new SessionImpl(ceSession);
		}

		return session;

	}

	/**
	 * Get the session based on string returned by getLogontoken().
	 * 
	 */
	public Session getSession(String serializedSessionString) {
		Session session = STANDALONE_SESSION;

		if (serializedSessionString != null) {
			IEnterpriseSession ceSession;
			try {
				ISessionMgr sessionManager = CrystalEnterprise.getSessionMgr();
				IEnterpriseLogonInformation logoninfo = CrystalEnterprise
						.getSessionMgr().createLogonInfo();

				// The deserialized session only supplies its default logon token, from which a
				// fresh session is opened with this client type.
				IEnterpriseSession se = sessionManager
						.getSession(serializedSessionString);
				logoninfo.setClientType("AeHuywedXKRPl6V1sOVZNtA");

				ceSession = sessionManager.logonWithTokenEx(se
						.getLogonTokenMgr().getDefaultToken(), logoninfo);				
				
				ceSession.setLocale(LocaleHelpers.getProductLocale());
				// Check to make sure that user has rights to use InfoDesigner
				if (getInfoDesignerId(ceSession) == -1) {
					ceSession.logoff();
					Exception e = new Exception();
					throw TransMgrCmsError.ERR_INVALID_USER_RIGHTS.create(e, e.getCause());
				}
			} catch (SDKException e) {
				throw new RuntimeException(e);
			}

			session = new SessionImpl(ceSession);
		}

		return session;
	}

	/**
	 * Gets the InfoDesigner Id to check application user rights
	 * 
	 * @param ceSession
	 * @throws SecurityException
	 */
	private int getInfoDesignerId(IEnterpriseSession ceSession)
			throws SecurityException {
		// Looks up the first application object with the fixed CUID and returns its id. An SDK
		// error, a null result or an empty result all give -1, which both logon paths treat as
		// missing rights. The InfoStore obtained is also kept in the infoStore field.
		IInfoObjects infos = null;

		try {
			infoStore = (IInfoStore) ceSession
					.getService("InfoStore");

			infos = infoStore
					.query("select TOP 1 SI_ID from CI_APPOBJECTS where SI_CUID='AeHuywedXKRPl6V1sOVZNtA'");

		} catch (SDKException e) {
			return -1;
		}

		if (infos == null)
			return -1;

		if (infos.size() == 0)
			return -1;

		IInfoObject info = (IInfoObject) infos.get(0);

		return info.getID();
	}

	private IInfoStore infoStore;

	// Translation API
	
	private ITranslationService service = null;

	/**
	 * Each call replaces the held service with the given session's TranslationService.
	 */
	public void createTranslationService(Session session) {
		IEnterpriseSession entSession = session.getEnterpriseSession();		
		try {
			service = (ITranslationService) entSession
					.getService("TranslationService");
		} catch (SDKException e) {
			throw new RuntimeException(e);
		}
	}

	public ITranslationService getTranslationService() {
		return service;
	}

	/**
	 * True once createTranslationService has succeeded.
	 */
	public boolean isActivatedTranslationService() {
		return service != null;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	/**
	 * Logs off the active session; for the stand-alone session close does nothing.
	 */
	public void dispose() {
		activeSession.close();
	}
	
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

}
