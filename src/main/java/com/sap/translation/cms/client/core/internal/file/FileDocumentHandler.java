/*
 * Document handler for plain files: the open argument is the file itself, and the handler keeps
 * only the session it is given. The engine, security-info and save-as hooks do nothing.
 */
package com.sap.translation.cms.client.core.internal.file;

import com.sap.translation.cms.client.core.handler.IDocumentHandler;
import com.sap.translation.cms.client.core.session.Session;
import com.sap.translation.core.engine.ITMgrEngine;

import java.io.File;

public class FileDocumentHandler implements IDocumentHandler {
	private Session session;
	
	/**
	 * Always null, because a file document has no CUID.
	 */
	public String getCuid() {
		return null;
	}

	public Object getOpenArgument(File file, String cuid) {
		return file;
	}

	public Session getSession() {
		return session;
	}

	public void setEngine(ITMgrEngine engine) {
	}

	public void setSecurityInfo(String cuid, int revision) {
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public void handleSaveAs() {
	}

}
