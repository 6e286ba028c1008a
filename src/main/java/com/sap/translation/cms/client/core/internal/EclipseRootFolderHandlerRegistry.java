/*
 * Reads rootFolderHandler contributions from the Eclipse extension registry and adds a descriptor
 * to the given IRootFolderHandlerRegistry for each element with a non-empty SI_ID. Each descriptor
 * carries the element's SI_ID, SI_PARENTID and name attributes. Elements without an SI_ID are
 * logged as a warning and skipped, and the loop goes on with the remaining elements.
 */
package com.sap.translation.cms.client.core.internal;

import com.sap.translation.cms.client.core.RootFolderHandlerDescriptor;
import com.sap.translation.cms.client.core.TransMgrCMSCore;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

public final class EclipseRootFolderHandlerRegistry {

	private static class EclipseRootFolderHandlerDescriptor extends RootFolderHandlerDescriptor {

		public EclipseRootFolderHandlerDescriptor(String id, String parentId, String name) {
			// This passes parentId before id to the superclass, in an order different from this
			// constructor's own parameters.
			super(parentId, id, name);
		}
	}

	public static void addExtensionPointDescriptors(IRootFolderHandlerRegistry handler) {	
		
		IExtensionRegistry xr = Platform.getExtensionRegistry();
		// The extension point id is "com.sap.translation.cms.client.core.rootFolderHandler".
		IExtensionPoint xp = xr.getExtensionPoint(PLUGIN_ID, ROOTFOLDER_HANDLER);
		IExtension[] xs = xp.getExtensions();
		for (IExtension x : xs) {
			IConfigurationElement[] factories = x.getConfigurationElements();
			for (IConfigurationElement factory : factories) {
				if (factory.getName().equals(FACTORY)) {
					//Get SI_ID Id	
					String si_id = factory.getAttribute(SI_ID_ATTR);
					// A missing or empty SI_ID logs a warning that names the extension point and
					// the contributor, and skips only this element.
					if (si_id == null || si_id.length() == 0) {
						String contributor = x.getContributor().getName();
						String extPointName = PLUGIN_ID + '.' + ROOTFOLDER_HANDLER;
						String message = NLS.bind(ERROR_CONTRIBUTION, extPointName, contributor);
						TransMgrCMSCore.getLogger().warning(message);
						continue;
					}			
					//Get PARENT_ID Id	
					String parentId = factory.getAttribute(PARENT_ID_ATTR);
					//Get Name	
					String name = factory.getAttribute(SI_NAME_ATTR);
					
					RootFolderHandlerDescriptor descriptor = new EclipseRootFolderHandlerDescriptor(si_id, parentId, name); 
					handler.addDescriptor(descriptor);
				}
			}
		}
	}

	private static final String ROOTFOLDER_HANDLER= "rootFolderHandler";
	private static final String FACTORY = "rootFolderHandler";
	private static final String SI_ID_ATTR = "SI_ID";
	private static final String PARENT_ID_ATTR = "SI_PARENTID";
	private static final String SI_NAME_ATTR = "name";

	private static final String PLUGIN_ID = "com.sap.translation.cms.client.core";
	private static final String ERROR_CONTRIBUTION = "Invalide contribution to {0} from {1}";
}
