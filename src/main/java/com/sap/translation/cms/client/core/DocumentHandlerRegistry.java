/*
 * Singleton registry that maps document type ids to handler descriptors and creates handlers from
 * them. addDescriptor fills two maps: typeIdInfo keyed by type id, and progIds linking a program
 * id to the first type id registered for it. The extension-based lookups go through the document
 * factory registry in TranslationCore. For an unknown type id, createHandler falls back to
 * matching file extensions, and the progId queries require the progId to be registered already.
 */
package com.sap.translation.cms.client.core;

import com.sap.translation.cms.client.core.handler.IDocumentHandler;
import com.sap.translation.cms.client.core.internal.IDocumentHandlerRegistry;
import com.sap.translation.core.TranslationCore;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A registry of {@link IDocumentHandler} which can deal with {@link Document}.<br/>
 * 
 * The same document handler and the corresponding type id can only be added once.<br/>
 * 
 * createHandler method allow to create CMS document handler.<br/>
 * 
 * @see IDocumentHandler
 */
public class DocumentHandlerRegistry implements IDocumentHandlerRegistry {

    private static final DocumentHandlerRegistry INSTANCE = new DocumentHandlerRegistry();

    /**
     * Type id to descriptor; holds every accepted descriptor.
     */
    private Map<String, IDocumentHandlerDescriptor> typeIdInfo;

    /**
     * Program id to type id; the first registration for a program id wins.
     */
    private Map<String, String> progIds;

    /**
     * Singleton mode, instanced by default constructor
     */
    public DocumentHandlerRegistry() {
        this.typeIdInfo = new HashMap<String, IDocumentHandlerRegistry.IDocumentHandlerDescriptor>();
        this.progIds = new HashMap<String, String>();
    }

    /**
     * Get the singleton of DocumentHandlerRegistry
     * 
     * @return The instance of DocumentHandlerRegistry
     */
    public static DocumentHandlerRegistry getInstance() {
        return INSTANCE;
    }

    private static String bind(String pattern, Object... arguments) {
        return MessageFormat.format(pattern, arguments);
    }

    public String[] getTypeIds() {
        return typeIdInfo.keySet().toArray(new String[typeIdInfo.size()]);
    }

    public IDocumentHandlerRegistry.IDocumentHandlerDescriptor getDescriptor(String typeId) {
        return typeIdInfo.get(typeId);
    }

    public IDocumentHandler createHandler(String typeId) {
        IDocumentHandlerRegistry.IDocumentHandlerDescriptor descriptor = typeIdInfo.get(typeId);
        if (descriptor != null) {
            return descriptor.createHandler();
        } else {
            // If the typId's corresponding descriptor can't be found, just find
            // one TypeId's supportExt which contains itself's file extension
            String ext = TranslationCore.getDocumentFactoryRegistry().getDescriptor(typeId)
                    .getFileExtension();
            Object[] types = typeIdInfo.keySet().toArray();
            for (Object type : types) {
                if (getDescriptor((String) type).getSupportExt() != null) {
                    for (String supportExt : getDescriptor((String) type).getSupportExt()) {
                        if (supportExt.equals(ext)) {
                            descriptor = typeIdInfo.get(type);
                        }
                    }
                }
            }
            if (descriptor != null) {
                return descriptor.createHandler();

            }
            // Neither a direct descriptor nor an extension match exists.
            return null;
        }
    }

    public String getTypeId(String progId, String name) {

        // Without supportExt, the single registered type id is the answer. Otherwise the name is
        // matched by suffix: for example, a name ending in an extension listed first gives that
        // extension's factory type id.
        if (!isHasMultipleDocumentFactory(progId)) {
            return progIds.get(progId);
        } else {
            for (String ext : getDescriptor(progIds.get(progId)).getSupportExt()) {
                if (name.endsWith(ext))
                    return TranslationCore.getDocumentFactoryRegistry().getTypeId(ext);
            }
            // Also returned when the name ends with none of the supported extensions.
            return null;
        }
    }

    /**
     * Precondition: progId must be registered. Otherwise the descriptor lookup gives null and the
     * call fails.
     */
    public boolean isHasMultipleDocumentFactory(String progId) {

        if (getDescriptor(progIds.get(progId)).getSupportExt() != null)
            return true;
        return false;
    }

    public String[] getSupportExtension(String progId) {
        if (isHasMultipleDocumentFactory(progId)) {

            return getDescriptor(progIds.get(progId)).getSupportExt();

        } else {
            // A handler without supportExt has exactly one extension, which comes from the factory
            // descriptor of its type id.
            String[] ext = new String[1];
            ext[0] = TranslationCore.getDocumentFactoryRegistry().getDescriptor(progIds.get(progId))
                    .getFileExtension();
            return ext;
        }
    }

    public String[] getSupportedProgId() {

        Set<String> ids = progIds.keySet();
        return ids.toArray(new String[ids.size()]);
    }

    public boolean addDescriptor(IDocumentHandlerRegistry.IDocumentHandlerDescriptor descriptor) {
        String typeId = descriptor.getTypeId();
        IDocumentHandlerDescriptor registered = getDescriptor(typeId);
        // A duplicate type id is rejected with false and the first descriptor is kept.
        if (registered != null) {
            String message = bind("Type id {0} already supported by \"{1}\", ignore \"{2}\".",
                    typeId, registered, descriptor);
            TransMgrCMSCore.getLogger().warning(message);
            return false;
        }
        typeIdInfo.put(typeId, descriptor);
        String progId = descriptor.getProgId();
        // A program id conflict only logs a warning. The descriptor stays registered by type id
        // and the method still returns true.
        if (progId != null && progId.length() > 0) {
            String registerTypeId = progIds.get(progId);
            if (registerTypeId != null) {
                String message = bind("File extension {0} already supported by {1} factory, ignore {2} factory.",
                        progId, registerTypeId, typeId);

                TranslationCore.getLogger().warning(message);
            } else {
                progIds.put(progId, typeId);
            }
        }
        return true;
    }

    public IDocumentHandlerRegistry.IDocumentHandlerDescriptor removeDescriptor(
            String typeId) {
        IDocumentHandlerDescriptor descriptor = typeIdInfo
                .remove(typeId);
        if (descriptor != null) {
            // Keys are collected first and removed afterwards, so the map is not changed while its
            // entry set is being iterated.
            List<String> progIdsToRemove = new ArrayList<String>();
            for (Map.Entry<String, String> entry : progIds.entrySet()) {
                if (typeId.equals(entry.getValue())) {
                    String progId = entry.getKey();
                    progIdsToRemove.add(progId);
                }
            }
            progIds.keySet().removeAll(progIdsToRemove);

        }
        return descriptor;
    }
}
