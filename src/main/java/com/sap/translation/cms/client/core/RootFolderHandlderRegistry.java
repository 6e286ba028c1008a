/*
 * Singleton registry of root folder handler descriptors keyed by SI_ID. It also keeps parentIds,
 * which maps an SI_ID to its parent id and is read through getParentId. addDescriptor writes both
 * maps, and removeDescriptor deletes the descriptor together with its parentIds entry.
 * Duplicate SI_IDs are reported through the TransMgrCMSCore logger and ignored.
 */
package com.sap.translation.cms.client.core;

import com.sap.translation.cms.client.core.internal.IRootFolderHandlerRegistry;
import com.sap.translation.core.TranslationCore;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A registry of {@link IRootFolderHandlerRegistry} for a specific
 * SI_PARENT_ID.<br/>
 * 
 * The same root folder handler and the corresponding SI_ID can only be added
 * once.<br/>
 */
public class RootFolderHandlderRegistry implements IRootFolderHandlerRegistry {

    private static final RootFolderHandlderRegistry INSTANCE = new RootFolderHandlderRegistry();

    /**
     * SI_ID to descriptor; every accepted descriptor is stored here.
     */
    private Map<String, IRootFolderHandlerDescriptor> si_idInfo;

    /**
     * Written as SI_ID to parent id by addDescriptor.
     */
    private Map<String, String> parentIds;

    /**
     * Singleton mode, instanced by default constructor
     */
    public RootFolderHandlderRegistry() {
        this.si_idInfo = new HashMap<String, IRootFolderHandlerRegistry.IRootFolderHandlerDescriptor>();
        this.parentIds = new HashMap<String, String>();
    }

    /**
     * Get the singleton of RootFolderHandlderRegistry
     * 
     * @return The instance of RootFolderHandlderRegistry
     */
    public static RootFolderHandlderRegistry getInstance() {
        return INSTANCE;
    }

    private static String bind(String pattern, Object... arguments) {
        return MessageFormat.format(pattern, arguments);
    }

    public IRootFolderHandlerRegistry.IRootFolderHandlerDescriptor getDescriptor(String si_id) {
        return si_idInfo.get(si_id);
    }

    /**
     * Returns null when the SI_ID was never added or had no non-empty parent.
     */
    public String getParentId(String si_id) {
        return parentIds.get(si_id);
    }

    public String[] getSI_IDs() {
        return si_idInfo.keySet().toArray(new String[si_idInfo.size()]);
    }

    public IRootFolderHandlerRegistry.IRootFolderHandlerDescriptor removeDescriptor(String si_id) {
        IRootFolderHandlerDescriptor descriptor = si_idInfo
                .remove(si_id);
        if (descriptor != null) {
            // Collects matching keys before removing them, which avoids changing the map during
            // iteration.
            List<String> idsToRemove = new ArrayList<String>();
            for (Map.Entry<String, String> entry : parentIds.entrySet()) {
                if (si_id.equals(entry.getKey())) {
                    String id = entry.getKey();
                    idsToRemove.add(id);
                }
            }
            parentIds.keySet().removeAll(idsToRemove);
        }
        return descriptor;
    }

    public boolean addDescriptor(IRootFolderHandlerDescriptor descriptor) {
        String id = descriptor.getSI_ID();
        IRootFolderHandlerDescriptor registered = getDescriptor(id);
        // A second descriptor with the same SI_ID is not stored, and false is returned.
        if (registered != null) {
            String message = bind("SI_ID is {0} already supported by \"{1}\", ignore \"{2}\".", id,
                    registered, descriptor);
            TransMgrCMSCore.getLogger().warning(message);
            return false;
        }
        si_idInfo.put(id, descriptor);
        String parent = descriptor.getSI_PARENTID();
        // The parent link is recorded only for a non-empty parent. If the SI_ID already has a
        // parent link, only a warning is logged, and the method still returns true.
        if (parent != null && parent.length() > 0) {
            String registerParentId = parentIds.get(id);
            if (registerParentId != null) {
                String message = bind("File extension {0} already supported by {1} factory, ignore {2} factory.",
                        id, registerParentId, id);
                TranslationCore.getLogger().warning(message);
            } else {
                parentIds.put(id, parent);
            }
        }
        return true;
    }

}
