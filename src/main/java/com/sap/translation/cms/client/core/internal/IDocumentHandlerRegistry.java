/*
 * Registry of document-handler descriptors keyed by type id. Descriptors are added and removed by
 * type id, lookups by prog id and file extension resolve a type id, and handlers are created for a
 * type id.
 */
package com.sap.translation.cms.client.core.internal;

import com.sap.translation.cms.client.core.handler.IDocumentHandler;

public interface IDocumentHandlerRegistry {

	String[] getTypeIds();

	IDocumentHandlerDescriptor getDescriptor(String typeId);

	IDocumentHandler createHandler(String typeId);

	String getTypeId(String progId, String extension);

	boolean isHasMultipleDocumentFactory(String progId);

	String[] getSupportExtension(String progId);

	interface IDocumentHandlerDescriptor {

		String getTypeId();

		String getProgId();

		String[] getSupportExt();

		IDocumentHandler createHandler();
	}

	boolean addDescriptor(IDocumentHandlerDescriptor desc);

	IDocumentHandlerDescriptor removeDescriptor(String typeId);

}
