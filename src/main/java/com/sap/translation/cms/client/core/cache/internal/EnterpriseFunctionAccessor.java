/*
 * Builds repository query strings, runs them through Query against the session's InfoStore
 * service, and turns the returned info objects into Folder and Document values. getRootFolderInfo
 * resolves one configured root folder, getChildFolderList lists the folders below a Folder, and
 * getDocumentList lists the documents below a folder cuid, filtered by prog id. Each public method
 * maps SDK failures onto two exceptions: expired-session and general SDK errors become
 * ConnectionException, while fatal service and OCA framework errors become ServerOfflineException.
 * Any other exception propagates unchanged. One shared instance serves all callers and keeps no
 * state between calls.
 */
package com.sap.translation.cms.client.core.cache.internal;

import com.crystaldecisions.enterprise.ocaframework.IManagedService;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.SDKRuntimeException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.sap.translation.cms.client.core.Document;
import com.sap.translation.cms.client.core.internal.IRootFolderHandlerRegistry;

public class EnterpriseFunctionAccessor {

    /**
     * The session is passed with every call, so the shared instance holds nothing per user.
     */
    private static EnterpriseFunctionAccessor INSTANCE = new EnterpriseFunctionAccessor();

    public static EnterpriseFunctionAccessor getInstance() {
        return INSTANCE;
    }

    public Folder getRootFolderInfo(IEnterpriseSession session,
                                    IRootFolderHandlerRegistry.IRootFolderHandlerDescriptor rootFolderInfo) throws Exception {
        try {
            String tableName = "CI_APPOBJECTS, CI_SYSTEMOBJECTS, CI_INFOOBJECTS";

            StringBuffer whereClause = new StringBuffer();
            // Every lookup is confined to the descriptor's parent folder, and the second condition
            // then picks the folder by name or by id. Example: parent 0 and id 23 give
            // "SI_PARENT_FOLDER = 0 AND SI_ID = 23".
            whereClause.append("SI_PARENT_FOLDER = ");
            whereClause.append(rootFolderInfo.getSI_PARENTID());
            // Root folders with a negative id are looked up by name
            if (rootFolderInfo.getSI_ID().startsWith("-")) {
                whereClause.append(" AND SI_NAME = ");
                // String.valueOf turns a null name into the text "null" rather than failing, and
                // escape doubles any quote inside the name.
                whereClause.append("'" + Constants.escape(String.valueOf(rootFolderInfo.getSI_NAME())) + "'");
            }
            else {
                whereClause.append(" AND SI_ID = ");
                whereClause.append(rootFolderInfo.getSI_ID());
            }

            Query query = new Query(getInfoStore(session));
            query.append("SELECT");
            query
                .append(" SI_ID, SI_CUID, SI_NAME, SI_DESCRIPTION, SI_PATH, SI_CHILDREN, SI_PARENT_FOLDER, SI_PROGID");
            query.append(" FROM ");
            query.append(tableName);
            query.append(" WHERE ");
            query.append(whereClause.toString());

            IInfoObjects iObjs = query.execute();
            // Only a single match becomes a Folder. An empty result is reported as missing access
            // rights, and more than one as an error.
            if (iObjs == null) {
                throw new Exception("IInfoObject has not been found");
            }
            else if (iObjs.size() == 0) {
                throw new Exception("Warning::the folder does not authorize access");
            }
            else if (iObjs.size() != 1) {
                throw new Exception("IInfoObject has been found many folders");
            }
            else {
                return extractFolder((IInfoObject) iObjs.get(0));
            }
        }
        catch (IManagedService.ManagedExpiredException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
        catch (SDKRuntimeException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException e) {
            throw new ServerOfflineException(e.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework e) {
            throw new ServerOfflineException(e.getLocalizedMessage());
        }
        catch (SDKException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    public Folder[] getChildFolderList(IEnterpriseSession session, Folder parentFolder)
        throws Exception {
        try {
            StringBuffer whereClause = new StringBuffer();
            String tableName = "CI_APPOBJECTS, CI_SYSTEMOBJECTS, CI_INFOOBJECTS";

            // The two per-user roots are not listed by plain parentage: only the entry below them
            // that is named after the session's user is returned. Under the favorites root it must
            // be a folder or a favorites folder, and the root itself is excluded. Under the inbox
            // root it must be an inbox.
            if (parentFolder.id == Constants.FAVORITE_ROOT_FOLDER_ID) {
                whereClause.append("SI_PARENTID=" + parentFolder.id);
                whereClause.append(" AND SI_NAME='" + Constants.escape(String.valueOf(session.getUserInfo().getUserName())) + "'");
                whereClause
                    .append(" AND SI_PROGID IN ('CrystalEnterprise.Folder','CrystalEnterprise.FavoritesFolder') AND NOT (SI_ID="
                        + Constants.FAVORITE_ROOT_FOLDER_ID + ")");
            }
            else if (parentFolder.id == Constants.INBOX_ROOT_FOLDER_ID) {
                whereClause.append("SI_PARENTID=" + parentFolder.id);
                whereClause.append(" AND SI_NAME='" + Constants.escape(String.valueOf(session.getUserInfo().getUserName())) + "'");
                whereClause.append(" AND SI_PROGID = 'CrystalEnterprise.Inbox'");
            }
            else {
                // For ordinary parents, the query returns children that are folders or that have
                // children of their own. Example: parent id 7 gives "SI_PARENTID=7 AND
                // (SI_CHILDREN > 0 OR SI_PROGID = 'CrystalEnterprise.Folder')".
                whereClause.append("SI_PARENTID=" + parentFolder.id);
                whereClause.append(" AND (SI_CHILDREN > 0 OR SI_PROGID = 'CrystalEnterprise.Folder')");
            }

            Query query = new Query(getInfoStore(session));
            // The TOP cap bounds how many rows one call can return.
            query.append("SELECT TOP ");
            query.append(Integer.toString(Constants.TOP_SELECTED_VALUE));
            query
                .append(" SI_ID, SI_NAME, SI_CUID, SI_OBTYPE, SI_FLAGS, SI_DESCRIPTION, SI_PATH, SI_OWNER, SI_OWNERID, SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER, SI_CREATION_TIME, SI_UPDATE_TS, SI_PROGID");
            query.append(" FROM ");
            query.append(tableName);
            query.append(" WHERE ");
            query.append(whereClause.toString());

            IInfoObjects iObjs = query.execute();
            // A null result is an error, while an empty one yields a zero-length array.
            if (iObjs == null) {
                throw new Exception("IInfoObject has not been found");
            }

            Folder[] retValues = new Folder[iObjs.size()];
            for (int i = 0; i < iObjs.size(); i++) {
                retValues[i] = extractFolder((IInfoObject) iObjs.get(i));
            }
            return retValues;
        }
        catch (IManagedService.ManagedExpiredException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
        catch (SDKRuntimeException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException e) {
            throw new ServerOfflineException(e.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework e) {
            throw new ServerOfflineException(e.getLocalizedMessage());
        }
        catch (SDKException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    public Document[] getDocumentList(IEnterpriseSession session, String cuid, String[] progIDs)
        throws Exception {
        try {
            // An empty list is rejected because the prog-id filter would otherwise be empty and
            // the WHERE clause malformed.
            if (progIDs.length == 0) {
                throw new Exception("invalid document types");
            }

            String whereString = "";
            int progIdCount = 0;
            for (String progId : progIDs) {
                progIdCount++;
                if (!whereString.equals("")) {
                    whereString += " OR ";
                }
                whereString += "SI_PROGID='" + progId + "'";
            }

            String listOfProgIds = "";
            // Parentheses are needed only when several ids are joined with OR, so that the AND
            // conditions that follow apply to all of them. Example: {"A","B"} gives
            // "(SI_PROGID='A' OR SI_PROGID='B')", while {"A"} gives "SI_PROGID='A'".
            if (progIdCount > 1) {
                listOfProgIds += "(";
            }
            listOfProgIds += whereString;
            if (progIdCount > 1) {
                listOfProgIds += ")";
            }

            Query query = new Query(getInfoStore(session));
            query.append("SELECT TOP ");
            query.append(Integer.toString(Constants.TOP_SELECTED_VALUE));
            query.append(" * ");
            query.append(" FROM CI_APPOBJECTS, CI_SYSTEMOBJECTS, CI_INFOOBJECTS WHERE "
                + listOfProgIds);
            query.append(" AND ");
            // Keeps only direct children of the folder with this cuid, and excludes objects
            // flagged as instances.
            query.append("SI_PARENT_CUID='" + cuid + "'");
            query.append(" AND SI_INSTANCE = 0");

            IInfoObjects iObjs = query.execute();
            if (iObjs == null) {
                throw new Exception("IInfoObject has not been found");
            }

            // One slot per returned object, in query order.
            Document[] docs = new Document[iObjs.size()];

            for (int i = 0; i < iObjs.size(); i++) {
                Document doc = extractDocument((IInfoObject) iObjs.get(i));
                if (doc != null) {
                    docs[i] = doc;
                }
            }
            iObjs = null;
            return docs;
        }
        catch (IManagedService.ManagedExpiredException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
        catch (SDKRuntimeException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException e) {
            throw new ServerOfflineException(e.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework e) {
            throw new ServerOfflineException(e.getLocalizedMessage());
        }
        catch (SDKException e) {
            throw new ConnectionException(e.getLocalizedMessage());
        }
    }

    private Folder extractFolder(IInfoObject iObj) throws Exception {
        IProperties props = iObj.properties();
        String folderName = Query.getStringValue(props, "SI_NAME");
        IProperty property = props.getProperty("SI_PATH");
        Query.Path folderPath = Query.extractPath(property);
        String path = folderPath.path;
        // The full path is the SI_PATH path joined with the folder name. Example: path
        // "Sales/East" and name "Q1" give "Sales/East/Q1", while an empty path gives just "Q1".
        if (!path.equals("")) {
            path = path + "/";
        }
        path = path + folderName;

        // The parent id comes from SI_PARENT_FOLDER, and hasChildItems is true for any nonzero
        // SI_CHILDREN.
        Folder folder = new Folder(Query.getIntValue(props, "SI_ID"), Query.getStringValue(props,
            "SI_CUID"), Query.getIntValue(props, "SI_PARENT_FOLDER"), folderName, Query
            .getStringValue(props, "SI_PROGID"), Query.getStringValue(props, "SI_DESCRIPTION"),
            path, Query.getIntValue(props, "SI_CHILDREN") != 0);

        iObj = null;

        return folder;
    }

    private Document extractDocument(IInfoObject iObj) throws Exception {
        Document doc = new Document();
        IProperties props = iObj.properties();

        // These values are cast directly from the properties, so each must be present with the
        // expected type. The name comes from the object's title, not from SI_NAME.
        doc.docId = (Integer) props.getProperty("SI_ID").getValue();
        doc.cuid = (String) props.getProperty("SI_CUID").getValue();
        doc.parentId = (Integer) props.getProperty("SI_PARENT_FOLDER").getValue();
        doc.name = iObj.getTitle();
        doc.repoObjectType = (Integer) props.getProperty("SI_OBTYPE").getValue();

        doc.ownerName = Query.getStringValue(iObj, "SI_OWNER");
        doc.ownerId = Query.getIntValue(iObj, "SI_OWNERID");

        doc.lastUpdateDate = Query.getDateInMilliseconds(props, "SI_UPDATE_TS");
        doc.creationDate = Query.getDateInMilliseconds(props, "SI_CREATION_TIME");

        IProperty descProperty = props.getProperty("SI_DESCRIPTION");
        // Description and path are optional; when the property is absent, the field keeps its
        // default. Unlike extractFolder, the document path does not include the document's own
        // name.
        if (descProperty != null) {
            doc.description = (String) props.getProperty("SI_DESCRIPTION").getValue();
        }

        IProperty pathProperty = props.getProperty("SI_PATH");
        if (pathProperty != null) {
            Query.Path path = Query.extractPath(pathProperty);
            doc.path = path.path;
        }

        doc.progId = (String) props.getProperty("SI_PROGID").getValue();

        return doc;
    }

    private IInfoStore getInfoStore(IEnterpriseSession session) throws ConnectionException,
        SDKException {
        // The InfoStore service is fetched anew for every query.
        return (IInfoStore) session.getService("InfoStore");
    }
}
