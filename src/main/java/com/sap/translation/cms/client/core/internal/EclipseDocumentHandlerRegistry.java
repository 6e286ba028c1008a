/*
 * Reads document-handler contributions from the Eclipse extension registry and adds one descriptor
 * for each valid element to the given IDocumentHandlerRegistry. Each descriptor keeps its
 * configuration element, so the handler class is created only when createHandler is called, not
 * when it is registered. Elements that lack a typeId are logged as warnings and skipped.
 */
package com.sap.translation.cms.client.core.internal;

import com.sap.translation.cms.client.core.DocumentHandlerDescriptor;
import com.sap.translation.cms.client.core.TransMgrCMSCore;
import com.sap.translation.cms.client.core.handler.IDocumentHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

@SuppressWarnings("restriction")
public final class EclipseDocumentHandlerRegistry {

	private static class EclipseDocumentHandlerDescriptor extends DocumentHandlerDescriptor {

		private IConfigurationElement factory;

		public EclipseDocumentHandlerDescriptor(String typeId, String progId,String[] supportExt , IConfigurationElement factory) {
			super(typeId, progId, supportExt);
			this.factory = factory;
		}

		public IDocumentHandler createHandler() {
			try {
				// Creates the class named in the "class" attribute. CoreException is wrapped in an
				// unchecked exception, so callers of createHandler need no throws clause.
				return (IDocumentHandler)factory.createExecutableExtension(CLASS_ATTR);
			} catch (CoreException e) {
				throw new RuntimeException(e);
			}
		}
		
		/**
		 * Shows the contributed class name rather than the default object text.
		 */
		public String toString() {
			return factory.getAttribute(CLASS_ATTR);
		}
	}

	public static void addExtensionPointDescriptors(IDocumentHandlerRegistry handler) {
		
		IExtensionRegistry xr = Platform.getExtensionRegistry();
		// The extension point id is "com.sap.translation.cms.client.core.documentHandler".
		IExtensionPoint xp = xr.getExtensionPoint(PLUGIN_ID, DOCUMENT_HANDLER);
		IExtension[] xs = xp.getExtensions();
		for (IExtension x : xs) {
			IConfigurationElement[] factories = x.getConfigurationElements();
			for (IConfigurationElement factory : factories) {
				// FACTORY matches DOCUMENT_HANDLER, so only elements named documentHandler are
				// read and all others are ignored.
				if (factory.getName().equals(FACTORY)) {
					
					//Get typeId	
					String typeId = factory.getAttribute(TYPE_ID_ATTR);
					// A missing or empty typeId logs a warning that names the extension point and
					// the contributor, skips only this element, and carries on with the rest.
					if (typeId == null || typeId.length() == 0) {
						String contributor = x.getContributor().getName();
						String extPointName = PLUGIN_ID + '.' + DOCUMENT_HANDLER;
						String message = NLS.bind(ERROR_CONTRIBUTION, extPointName, contributor);
						TransMgrCMSCore.getLogger().warning(message);
						continue;
					}			
				
					//Get Prog Id	
					String progId = factory.getAttribute(PROG_ID_ATTR);
					
					//Get Support Ext	
					String supportExts = factory.getAttribute(EXT_ID_ATTRS);
					// The list stays null when the attribute is absent. Otherwise it is split on
					// semicolons, so "xls;xlsx" becomes {"xls", "xlsx"}.
					String[] supportExt = null;
					if (supportExts != null) {
						supportExt = supportExts.split(";");
					}
					
					DocumentHandlerDescriptor descriptor = new EclipseDocumentHandlerDescriptor(typeId, progId, supportExt, factory); 
					// The boolean result of addDescriptor is ignored.
					handler.addDescriptor(descriptor);
				}
			}
		}
	}

	private static final String DOCUMENT_HANDLER= "documentHandler";
	private static final String FACTORY = "documentHandler";
	private static final String TYPE_ID_ATTR = "typeId";
	private static final String PROG_ID_ATTR = "progId";
	private static final String CLASS_ATTR = "class";
	private static final String EXT_ID_ATTRS = "extensions";

	private static final String PLUGIN_ID = "com.sap.translation.cms.client.core";
	private static final String ERROR_CONTRIBUTION = "Invalide contribution to {0} from {1}";
}
