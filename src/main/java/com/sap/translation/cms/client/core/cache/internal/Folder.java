/*
 * A plain data record for one repository folder, filled by EnterpriseFunctionAccessor from query
 * properties and read by FolderInfo. All fields are public and mutable.
 */
package com.sap.translation.cms.client.core.cache.internal;

public final class Folder {
    public int id;
    public String cuid;
    public int parentId;
    public String name;
    public String progId;
    public String description;
    /**
     * A slash-separated path that ends with the folder's own name.
     */
    public String path;
    public boolean hasChildItems;

    public Folder() {
    }

    public Folder(int id, String cuid, int parentId, String name, String progId,
                  String description, String path, boolean hasChildItems) {

        this.id = id;
        this.cuid = cuid;
        this.parentId = parentId;
        this.name = name;
        this.progId = progId;
        this.description = description;
        this.path = path;
        this.hasChildItems = hasChildItems;
    }
}
