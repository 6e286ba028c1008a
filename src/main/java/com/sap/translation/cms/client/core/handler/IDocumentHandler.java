/*
 * Contract for a document handler that is given an engine, security details and a session, and
 * that supplies an open argument, save-as handling and a CUID.
 */
package com.sap.translation.cms.client.core.handler;

import com.sap.translation.cms.client.core.session.Session;
import com.sap.translation.core.engine.ITMgrEngine;

import java.io.File;

public interface IDocumentHandler {	
	void setEngine(ITMgrEngine engine);

	Object getOpenArgument(File cwd, String file);

	void handleSaveAs();

	void setSecurityInfo(String username, int cmsKey);

	Session getSession();
	void setSession(Session session);

	String getCuid();
	
}
