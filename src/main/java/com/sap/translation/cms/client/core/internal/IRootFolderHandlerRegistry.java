/*
 * Registry of root-folder descriptors keyed by SI_ID, each carrying a parent id and a name, which
 * EclipseRootFolderHandlerRegistry fills from extension contributions.
 */
package com.sap.translation.cms.client.core.internal;

public interface IRootFolderHandlerRegistry {

	String[] getSI_IDs();

	IRootFolderHandlerDescriptor getDescriptor(String si_id);

	interface IRootFolderHandlerDescriptor {

		String getSI_PARENTID();

		String getSI_ID();

		String getSI_NAME();

	}

	String getParentId(String si_id);

	boolean addDescriptor(IRootFolderHandlerDescriptor desc);

	IRootFolderHandlerDescriptor removeDescriptor(String si_id);
}
