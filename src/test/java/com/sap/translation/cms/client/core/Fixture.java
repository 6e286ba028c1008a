/*
 * Test helper: registers the example bundle's document types, handlers and root folders the way
 * its plugin.xml does, logs on to the stand-in repository seeded from example/repository.sql, and
 * changes its rows for a case that needs other data.
 */
package com.sap.translation.cms.client.core;

import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.internal.CmsServer;
import com.sap.translation.cms.client.core.cache.internal.Constants;
import com.sap.translation.cms.client.core.handler.IDocumentHandler;
import com.sap.translation.cms.client.core.internal.file.FileDocumentHandler;
import com.sap.translation.cms.client.core.session.Session;
import com.sap.translation.cms.client.core.session.SessionManager;
import com.sap.translation.core.DocumentFactoryRegistry;
import com.sap.translation.core.TranslationCore;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

final class Fixture {

	/**
	 * An empty extension list is passed on as null, so a descriptor such as the Webi one has no
	 * extensions of its own; RegistryTest shows the registry then answers with the extension from
	 * the document type registry. Every descriptor built here creates a FileDocumentHandler.
	 */
	static class Handler extends DocumentHandlerDescriptor {
		Handler(String typeId, String progId, String... supportExt) {
			super(typeId, progId, supportExt.length == 0 ? null : supportExt);
		}

		public IDocumentHandler createHandler() {
			return new FileDocumentHandler();
		}
	}

	/**
	 * Takes the id first, as the tests write it, and passes the parent id first, as the superclass
	 * takes it.
	 */
	static class Root extends RootFolderHandlerDescriptor {
		Root(String id, String parentId, String name) {
			super(parentId, id, name);
		}
	}

	/**
	 * The same three types that BrowseApplication registers; the handler registry maps file
	 * extensions to type ids through them.
	 */
	static void registerTypes() {
		DocumentFactoryRegistry types = TranslationCore.getDocumentFactoryRegistry();
		types.addDescriptor(new DocumentFactoryRegistry.DocumentFactoryDescriptor("webi", ".wid"));
		types.addDescriptor(new DocumentFactoryRegistry.DocumentFactoryDescriptor("xls", ".xls"));
		types.addDescriptor(new DocumentFactoryRegistry.DocumentFactoryDescriptor("xlsx", ".xlsx"));
	}

	/**
	 * Fills the shared singleton registries as the plug-in contribution would: a Webi handler, an
	 * Excel handler for .xls and .xlsx, and four roots.
	 */
	static void registerExample() {
		registerTypes();
		DocumentHandlerRegistry handlers = DocumentHandlerRegistry.getInstance();
		handlers.addDescriptor(new Handler("webi", "CrystalEnterprise.Webi"));
		handlers.addDescriptor(new Handler("xls", "CrystalEnterprise.Excel", ".xls", ".xlsx"));
		RootFolderHandlderRegistry roots = RootFolderHandlderRegistry.getInstance();
		roots.addDescriptor(new Root("23", "0", "Public Folders"));
		roots.addDescriptor(new Root(Constants.FAVORITE_ROOT_FOLDER_ID_STRING, "0", Constants.FAVORITE_ROOT_FOLDER_NAME));
		roots.addDescriptor(new Root(Constants.INBOX_ROOT_FOLDER_ID_STRING, "0", Constants.INBOX_ROOT_FOLDER_NAME));
		roots.addDescriptor(new Root("-1", "0", "Archive"));
	}

	static Session logon() {
		// These credentials must match the seeded user; SessionTest restores any password or row
		// it changes so that this keeps working.
		return SessionManager.getInstance().logon("alice", "secret", "cms1.example.com", "secEnterprise");
	}

	static void sql(String sql, Object... values) throws Exception {
		// Called before the JDBC connection is opened, because some tests change rows before they
		// have logged on at all.
		CrystalEnterprise.getSessionMgr();
		try (Connection connection = DriverManager.getConnection(CmsServer.URL);
				PreparedStatement statement = connection.prepareStatement(sql)) {
			// JDBC parameter indexes start at 1, hence i + 1.
			for (int i = 0; i < values.length; i++)
				statement.setObject(i + 1, values[i]);
			// try-with-resources closes both the statement and the connection, even when execute
			// fails.
			statement.execute();
		}
	}

	private Fixture() {
	}
}
