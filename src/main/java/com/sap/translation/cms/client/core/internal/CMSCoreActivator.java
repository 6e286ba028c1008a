/*
 * Plugin lifecycle for the CMS client core. On start it records itself as the shared instance,
 * sends the core logger's records to the Eclipse log, and loads document-handler and
 * root-folder-handler contributions from the extension registry into the core registries.
 */
package com.sap.translation.cms.client.core.internal;

import com.sap.translation.cms.client.core.TransMgrCMSCore;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The Plugin object for the CMS client core.
 */
public class CMSCoreActivator extends Plugin {

	public static final String PLUGIN_ID = "com.sap.translation.cms.client.core"; //$NON-NLS-1$

	private static CMSCoreActivator plugin;

	private EclipseLoggerHandler loggerHandler;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance must be set before the logger handler is added and the registries are
		// loaded. Warnings raised while loading reach EclipseLoggerHandler.publish, which logs
		// through getDefault().
		plugin = this;
		loggerHandler = new EclipseLoggerHandler();
		TransMgrCMSCore.getLogger().addHandler(loggerHandler);
		IDocumentHandlerRegistry docHandlerRegistry = TransMgrCMSCore.getDocumentHandlerRegistry();
		EclipseDocumentHandlerRegistry.addExtensionPointDescriptors(docHandlerRegistry);
		IRootFolderHandlerRegistry folderHandlerRegistry = TransMgrCMSCore.getRootFolderHandlerRegistry();		
		EclipseRootFolderHandlerRegistry.addExtensionPointDescriptors(folderHandlerRegistry);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// From here on getDefault returns null, so the handler that logs through it goes first.
		TransMgrCMSCore.getLogger().removeHandler(loggerHandler);
		plugin = null;
		super.stop(context);
	}

	public static CMSCoreActivator getDefault() {
		return plugin;
	}
	
}
