/*
 * Names one repository object by numeric id, by cuid, or by parent id plus name, optionally
 * narrowed by a set of kinds, and renders that as query WHERE text. The type field records which
 * identity is set. Setters switch the type and blank the other identity fields, and getters throw
 * when asked for a field the current type does not carry. Calling setCombinedType first stops the
 * setters from clearing anything, so several identities can be held at once.
 */
package com.sap.translation.cms.client.core.cache.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ObjectIdentifier {
    public static final int UNDEFINED_TYPE = 0;
    public static final int ID_TYPE = 1;
    public static final int CUID_TYPE = 2;
    public static final int NAME_TYPE = 3;
    public static final int COMBINED_TYPE = 4;
    /**
     * -1 and empty strings mark unset values.
     */
    protected int id = -1;
    protected String cuid = "";
    protected int parentId = -1;
    protected String name = "";
    protected int type = UNDEFINED_TYPE;
    protected Collection<String> kinds = new Vector<String>();

    public ObjectIdentifier() {
    }

    public ObjectIdentifier(int id) {
        this.id = id;
        this.parentId = -1;
        this.type = ID_TYPE;
    }

    public ObjectIdentifier(String cuid) {
        this.cuid = cuid;
        this.id = -1;
        this.parentId = -1;
        this.type = CUID_TYPE;
    }

    public ObjectIdentifier(int parentId, String objectName) {
        this.parentId = parentId;
        this.name = objectName;
        this.id = -1;
        this.type = NAME_TYPE;
    }

    public void setCombinedType() {
        this.type = COMBINED_TYPE;
    }

    public ObjectIdentifier setId(int id) {
        // Outside combined mode, switching to id wipes cuid, parent and name, so the identifier
        // holds only one identity.
        if (type != COMBINED_TYPE) {
            type = ID_TYPE;

            this.cuid = "";
            this.parentId = -1;
            this.name = "";
        }
        this.id = id;
        return this;
    }

    public ObjectIdentifier setCuid(String cuid) {
        if (type != COMBINED_TYPE) {
            type = CUID_TYPE;

            this.id = -1;
            this.parentId = -1;
            this.name = "";
        }
        this.cuid = cuid;
        return this;
    }

    public ObjectIdentifier setName(String name, int parentId) {
        // The parent id and name are written in both modes, since together they form one identity.
        if (type != COMBINED_TYPE) {
            type = NAME_TYPE;

            this.id = -1;
            this.cuid = "";
        }

        this.parentId = parentId;
        this.name = name;
        return this;
    }

    /**
     * Example: an identifier built from a cuid throws here, while a combined one returns whatever
     * id is set, including -1.
     */
    public int getId() throws Exception {
        if ((type != COMBINED_TYPE) && (type != ID_TYPE))
            throw new Exception("ObjectIdentifier::getId : type mismatch");
        return id;
    }

    public String getCuid() throws Exception {
        if ((type != COMBINED_TYPE) && (type != CUID_TYPE))
            throw new Exception("ObjectIdentifier::getCuid : type mismatch");
        return cuid;
    }

    public int getParentId() throws Exception {
        if ((type != COMBINED_TYPE) && (type != NAME_TYPE))
            throw new Exception("ObjectIdentifier::getParentId : type mismatch");
        return parentId;
    }

    public String getName() throws Exception {
        if ((type != COMBINED_TYPE) && (type != NAME_TYPE))
            throw new Exception("ObjectIdentifier::getName : type mismatch");
        return name;
    }

    public int getType() {
        return type;
    }

    public void addKind(String kind) {
        kinds.add(kind);
    }

    public void addKinds(Collection<String> kinds) {
        this.kinds.addAll(kinds);
    }

    public Collection<String> getKinds() {
        return kinds;
    }

    public String whereClause() {
        String clause = "";
        if (kinds.size() != 0) {
            // Several kinds are joined with OR inside parentheses so the identity condition
            // applies to all of them. Example: kinds {"Webi","Folder"} with id 5 give
            // "(SI_KIND='Webi' OR SI_KIND='Folder') AND SI_ID=5".
            boolean isMulti = (kinds.size() != 1);

            if (isMulti)
                clause += "(";
            boolean isFirst = true;
            Iterator<String> iter = kinds.iterator();
            while (iter.hasNext()) {
                if (isFirst)
                    isFirst = false;
                else
                    clause += " OR ";
                clause += "SI_KIND='" + iter.next() + "'";
            }
            if (isMulti)
                clause += ")";
        }

        String identity = "";
        // In combined mode the first usable identity wins: a nonempty cuid, then an id other than
        // -1 and 0, then a nonempty name whose parent is other than -1 and 0.
        if ((type == CUID_TYPE) || ((type == COMBINED_TYPE) && (cuid.length() > 0))) {
            identity = "SI_CUID='" + cuid + "'";
        }
        else if ((type == ID_TYPE)
            || ((type == COMBINED_TYPE) && (id != -1) && (id != 0))) {
            identity = "SI_ID=" + id;
        }
        else if ((type == NAME_TYPE)
            || ((type == COMBINED_TYPE) && (name.length() > 0) && (parentId != -1) && (parentId != 0))) {
            // The name is quote-escaped before it is inserted.
            identity = "SI_PARENTID=" + parentId + " AND SI_NAME='"
                + Constants.escape(name) + "'";
        }
        // The kinds and the identity are joined only when both are present.
        if ((clause.length() > 0) && (identity.length() > 0))
            clause += " AND ";
        return clause + identity;
    }

    /**
     * Matches the children of this object. Only the cuid and id identities produce a condition;
     * every other type gives an empty string.
     */
    public String parentWhereClause() {
        if (type == CUID_TYPE)
            return "SI_PARENT_CUID='" + cuid + "'";
        else if (type == ID_TYPE)
            return "SI_PARENTID=" + id;

        return "";
    }
}
