/*
 * Fixed ids and names of the two per-user root folders, the row cap used in repository queries,
 * and quote escaping for string literals placed inside those queries.
 */
package com.sap.translation.cms.client.core.cache.internal;

public class Constants {

    public final static int INBOX_ROOT_FOLDER_ID = 48;
    public final static String INBOX_ROOT_FOLDER_ID_STRING = "48";
    public final static String INBOX_ROOT_FOLDER_NAME = "Inbox";

    public final static int FAVORITE_ROOT_FOLDER_ID = 18;
    public final static String FAVORITE_ROOT_FOLDER_ID_STRING = "18";
    public final static String FAVORITE_ROOT_FOLDER_NAME = "User Folders";

    /**
     * Used as the SELECT TOP limit when listing child folders and documents.
     */
    public final static int TOP_SELECTED_VALUE = 1000000;

    // Doubles every single quote for use inside a quoted query literal
    public static String escape(String str) {
        // Recurses on the remainder after each quote. Example: "it's Bob's" becomes "it''s
        // Bob''s".
        int index = str.indexOf("'");
        if (index == -1) {
            return str;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(str.substring(0, index));
        buffer.append("''");
        buffer.append(escape(str.substring(index + 1)));
        return buffer.toString();
    }
}
