/*
 * Base for handler descriptors that the document handler registry stores by type id. A subclass
 * supplies createHandler, and this class keeps the type id, program id and supported extensions
 * passed in by the subclass.
 */
package com.sap.translation.cms.client.core;

import com.sap.translation.cms.client.core.handler.IDocumentHandler;
import com.sap.translation.cms.client.core.internal.IDocumentHandlerRegistry;

/**
 * Descriptor of document handler
 */
public abstract class DocumentHandlerDescriptor implements IDocumentHandlerRegistry.IDocumentHandlerDescriptor {
    private String typeId;

    private String progId;

    private String[] supportExt;

    /**
     * Constructor
     * 
     * @param typeId
     *            the only type id of the document handler to be registered.
     * @param progId
     *            used to create instance of the cms document.
     * @see DocumentHandlerDescriptor
     */
    protected DocumentHandlerDescriptor(String typeId, String progId, String[] supportExt) {
        // The type id is the registry key, so it must be non-null and non-empty; progId and
        // supportExt may be null.
        if (typeId == null || typeId.length() == 0)
            throw new IllegalArgumentException();
        this.typeId = typeId;
        this.progId = progId;
        this.supportExt = supportExt;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getProgId() {
        return progId;
    }

    /**
     * Returns the stored array itself. A non-null value makes the registry treat the handler as
     * serving several extensions.
     */
    public String[] getSupportExt() {
        return this.supportExt;
    }

    public abstract IDocumentHandler createHandler();

}
