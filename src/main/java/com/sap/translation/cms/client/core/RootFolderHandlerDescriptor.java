/*
 * Base for root folder handler descriptors, holding the parent id, SI_ID and name supplied by a
 * subclass.
 */
package com.sap.translation.cms.client.core;

import com.sap.translation.cms.client.core.internal.IRootFolderHandlerRegistry;

public abstract class RootFolderHandlerDescriptor implements
        IRootFolderHandlerRegistry.IRootFolderHandlerDescriptor {
    private String parentId;

    private String id;

    private String name;

    protected RootFolderHandlerDescriptor(String parentId, String id, String name) {
        // Only the parent id is validated; id and name may be null or empty.
        if (parentId == null || parentId.length() == 0)
            throw new IllegalArgumentException();
        this.parentId = parentId;
        this.id = id;
        this.name = name;
    }

    public String getSI_PARENTID() {
        return this.parentId;
    }

    public String getSI_ID() {
        return this.id;
    }

    public String getSI_NAME() {
        return this.name;
    }
}
