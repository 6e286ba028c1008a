/*
 * Plain data record for one CMS repository entry, with public fields that callers fill in
 * directly. A new instance starts with sentinel values, and compareTo orders entries by object
 * type first and then by name.
 */
package com.sap.translation.cms.client.core;

/**
 * Structure that represents a CMS repository document.
 */
public class Document implements Comparable<Object> {
    public int docId;

    public String cuid;

    public int parentId;

    public String name;

    public String description;

    public int revision;

    public int lockerId;

    public String lockerName;

    public String ownerName;

    public int ownerId;

    public long creationDate;

    public long lastUpdateDate;

    public String path;

    public int repoObjectType;

    public String progId;

    public int importStatus;

    public String exceptionInfo;

    /**
     * Numeric ids, revision and dates start at -1 and text fields start empty, so unset values can
     * be told apart; repoObjectType and importStatus start at 0.
     */
    public Document() {
        docId = -1;
        cuid = "";
        creationDate = -1L;
        lastUpdateDate = -1L;
        parentId = -1;
        lockerId = -1;
        ownerId = -1;
        revision = -1;
        name = "";
        description = "";
        lockerName = "";
        ownerName = "";
        path = "";
        repoObjectType = 0;
        progId = "";
        importStatus = 0;
        exceptionInfo = "";
    }

    public int compareTo(Object object) {
        Document doc = (Document) object;
        // Subtraction orders by type, so types 1 and 3 give -2 and the type-1 entry sorts first;
        // only equal types fall back to name.
        int ret = repoObjectType - doc.repoObjectType;
        if (ret == 0)
            ret = name.compareTo(doc.name);
        return ret;
    }
}
