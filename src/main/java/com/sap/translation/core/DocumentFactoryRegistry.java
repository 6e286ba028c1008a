/*
 * Registry of document types keyed by type id, each with the file extension of its documents
 * (".xlf", with the dot).
 */
package com.sap.translation.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentFactoryRegistry {

	/**
	 * A document type: its type id and the file extension of its documents.
	 */
	public static class DocumentFactoryDescriptor {
		private String typeId;

		private String fileExtension;

		public DocumentFactoryDescriptor(String typeId, String fileExtension) {
			this.typeId = typeId;
			this.fileExtension = fileExtension;
		}

		public String getTypeId() {
			return typeId;
		}

		public String getFileExtension() {
			return fileExtension;
		}
	}

	/**
	 * Type id to descriptor, in the order of registration.
	 */
	private Map<String, DocumentFactoryDescriptor> typeIdInfo = new LinkedHashMap<String, DocumentFactoryDescriptor>();

	public DocumentFactoryDescriptor getDescriptor(String typeId) {
		return typeIdInfo.get(typeId);
	}

	/**
	 * The type id of the first registered type with this file extension, or null.
	 */
	public String getTypeId(String fileExtension) {
		for (DocumentFactoryDescriptor descriptor : typeIdInfo.values()) {
			if (descriptor.getFileExtension().equals(fileExtension))
				return descriptor.getTypeId();
		}
		return null;
	}

	public void addDescriptor(DocumentFactoryDescriptor descriptor) {
		typeIdInfo.put(descriptor.getTypeId(), descriptor);
	}
}
