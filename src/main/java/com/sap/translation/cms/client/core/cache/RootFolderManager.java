/*
 * Holds one FolderInfo per root folder id listed by RootFolderHandlderRegistry, built only when
 * first needed. The session is the one that is active when the manager is constructed. Both maps
 * are filled once in the constructor with the same keys, so each id has a fixed lock object that
 * guards building and clearing its entry. getRootFolder queries the repository only when the entry
 * is empty or a refresh is asked for, and reset empties every entry so the next lookup rebuilds
 * it.
 */
package com.sap.translation.cms.client.core.cache;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.translation.cms.client.core.RootFolderHandlderRegistry;
import com.sap.translation.cms.client.core.cache.internal.EnterpriseFunctionAccessor;
import com.sap.translation.cms.client.core.cache.internal.Folder;
import com.sap.translation.cms.client.core.internal.IRootFolderHandlerRegistry;
import com.sap.translation.cms.client.core.session.SessionManager;

import java.util.Map;
import java.util.TreeMap;

public class RootFolderManager {

    /**
     * An entry is null until its folder is first built, and null again after reset.
     */
    private Map<String, FolderInfo> rootFolders = new TreeMap<String, FolderInfo>();
    private Map<String, Object> rootFolderLocks = new TreeMap<String, Object>();
    private IEnterpriseSession session;

    public RootFolderManager() {
        session = SessionManager.getInstance().getActiveSession().getEnterpriseSession();

        String[] folderIds = RootFolderHandlderRegistry.getInstance().getSI_IDs();
        for (int i = 0; i < folderIds.length; i++) {
            rootFolders.put(folderIds[i], null);
            rootFolderLocks.put(folderIds[i], new Object());
        }
    }

    public void reset() {
        // Both maps are TreeMaps with identical keys, so index i of keySet and of values refers to
        // the same id and its lock. Example: ids "12" and "-5" sort as "-5", "12" in both arrays.
        for (int i = 0; i < rootFolders.size(); i++) {
            synchronized (rootFolderLocks.values().toArray()[i]) {
                rootFolders.put((String) rootFolders.keySet().toArray()[i], null);
            }
        }
    }

    public FolderInfo getRootFolder(String name) throws Exception {
        return getRootFolder(name, false);
    }

    public FolderInfo getRootFolder(String name, boolean refresh)
        throws Exception {
        // The name must be one of the ids loaded at construction; for any other, the lock lookup
        // yields null and synchronized throws NullPointerException.
        synchronized (rootFolderLocks.get(name)) {
            FolderInfo folderInfo = rootFolders.get(name);
            if (refresh) {
                folderInfo = null;
            }
            // If the registry has no descriptor, null is returned and the map entry is left as it
            // was. Any failure during the query also returns null instead of propagating, so
            // callers must treat null as unavailable.
            if (folderInfo == null) {
                try {
                    IRootFolderHandlerRegistry.IRootFolderHandlerDescriptor rootFolderInfo = RootFolderHandlderRegistry
                        .getInstance().getDescriptor(name);
                    if (rootFolderInfo != null) {
                        Folder folder = EnterpriseFunctionAccessor.getInstance()
                            .getRootFolderInfo(session, rootFolderInfo);
                        folderInfo = new FolderInfo(session, folder, true);
                        rootFolders.put(name, folderInfo);
                    }
                }
                catch (Exception e) {
                    return null;
                }
            }
            return folderInfo;
        }
    }

}
