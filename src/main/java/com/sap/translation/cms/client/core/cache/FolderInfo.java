/*
 * Wraps one repository folder record and loads its child folders and its documents only when first
 * asked, then caches them. Loading goes through EnterpriseFunctionAccessor with the session the
 * wrapper was built with. Each cache is guarded by synchronizing on its own collection and has its
 * own init flag, so folders and documents load independently. Child folders are wrapped as
 * non-root FolderInfo objects, so the tree is expanded one level per call. Instances sort by
 * folder name.
 */
package com.sap.translation.cms.client.core.cache;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.translation.cms.client.core.Document;
import com.sap.translation.cms.client.core.DocumentHandlerRegistry;
import com.sap.translation.cms.client.core.cache.internal.EnterpriseFunctionAccessor;
import com.sap.translation.cms.client.core.cache.internal.Folder;

import java.util.Collection;
import java.util.Vector;

public class FolderInfo implements Comparable<Object> {
	/**
	 * These collections are never reassigned, which lets them double as lock objects. Callers
	 * receive these same instances, so a later reload clears and refills the collection they
	 * already hold.
	 */
	private Collection<FolderInfo> childFolders = new Vector<FolderInfo>();
	private Collection<Document> childDocuments = new Vector<Document>();
	private boolean isChildDocumentsInit = false;
	private boolean isChildFoldersInit = false;
	private boolean hasChildItems;

	private IEnterpriseSession session;
	private Folder folder = null;
	private boolean isRootFolder = false;

	public FolderInfo(IEnterpriseSession session, Folder folder,
			boolean isRootFolder) {
		this.session = session;
		this.folder = folder;
		this.isRootFolder = isRootFolder;
		this.hasChildItems = folder.hasChildItems;
	}

	public boolean isRootFolder() {
		return isRootFolder;
	}

	public boolean hasChildItems() {
		return hasChildItems;
	}

	public int getId() {
		return folder.id;
	}

	public String getName() {
		return folder.name;
	}

	public String getDescription() {
		return folder.description;
	}

	/**
	 * Has no refresh path: after the first successful load the cached list is returned. If the
	 * accessor throws, the flag stays false, and the next call clears the list and queries again.
	 */
	public Collection<FolderInfo> getChildFolders() throws Exception {
		synchronized (childFolders) {
			if (isChildFoldersInit) {
				return childFolders;
			}
			childFolders.clear();

			Folder[] folders = EnterpriseFunctionAccessor.getInstance()
					.getChildFolderList(session, folder);
			if (folders != null) {
				for (int i = 0; i < folders.length; i++) {
					childFolders.add(new FolderInfo(session, folders[i], false));
				}
			}

			isChildFoldersInit = true;
			return childFolders;
		}
	}

	public Collection<Document> getDocumentList() throws Exception {
		return getDocumentList(false);
	}

	public Collection<Document> getDocumentList(boolean refresh)
			throws Exception {
		synchronized (childDocuments) {
			// A refresh reloads even when the list is already cached.
			if (isChildDocumentsInit && !refresh) {
				return childDocuments;
			}

			childDocuments.clear();

			Document[] docs = EnterpriseFunctionAccessor.getInstance()
					.getDocumentList(session, folder.cuid,
							DocumentHandlerRegistry.getInstance()
									.getSupportedProgId());
			if (docs != null) {
				for (int i = 0; i < docs.length; i++) {
					// Prog ids shared by several document factories are filtered by file extension
					if (DocumentHandlerRegistry.getInstance()
							.isHasMultipleDocumentFactory(docs[i].progId)) {
						String[] exts = DocumentHandlerRegistry.getInstance()
								.getSupportExtension(docs[i].progId);
						// Example: with extensions ".doc" and " .docx", a document named "a.docx"
						// is kept through the trimmed ".docx", while one named "a.txt" is dropped.
						for (String ext : exts) {
							if (docs[i].name.endsWith(ext.trim())) {
								childDocuments.add(docs[i]);
							}
						}
					} else {
						childDocuments.add(docs[i]);
					}
				}
			}
			isChildDocumentsInit = true;
			return childDocuments;
		}
	}

	@Override
	public int compareTo(Object o) {
		// Orders by folder name; passing anything other than a FolderInfo throws
		// ClassCastException.
		return getName().compareTo(((FolderInfo) o).getName());
	}

}
