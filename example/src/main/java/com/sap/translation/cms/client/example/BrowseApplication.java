/*
 * Headless application that uses the CMS client core as the translation tool does. Arguments:
 * user, password, CMS name, authentication, and optionally a cuid and a file to publish to it. It
 * logs on, walks every contributed root folder, extracts the translations of the documents found,
 * publishes the file and logs off.
 */
package com.sap.translation.cms.client.example;

import com.sap.translation.cms.client.core.Document;
import com.sap.translation.cms.client.core.DocumentHandlerRegistry;
import com.sap.translation.cms.client.core.RootFolderHandlderRegistry;
import com.sap.translation.cms.client.core.cache.FolderInfo;
import com.sap.translation.cms.client.core.cache.RootFolderManager;
import com.sap.translation.cms.client.core.service.TranslationServiceProvider;
import com.sap.translation.cms.client.core.session.Session;
import com.sap.translation.cms.client.core.session.SessionManager;
import com.sap.translation.core.DocumentFactoryRegistry;
import com.sap.translation.core.TranslationCore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * Everything happens inside start; stop has nothing to release, because start disposes the session
 * manager itself.
 */
public class BrowseApplication implements IApplication {

	/**
	 * At least four arguments are needed; with fewer, reading args fails before any logon. The
	 * document types are registered first so that the handler registry can map file extensions to
	 * type ids. The session is made active before the folders are read, because RootFolderManager
	 * is given no session of its own.
	 */
	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		// The document types that the contributed handlers serve
		DocumentFactoryRegistry types = TranslationCore.getDocumentFactoryRegistry();
		// The extension keeps its dot. addDescriptor keys on the type id, so registering the same
		// id again replaces the earlier entry.
		types.addDescriptor(new DocumentFactoryRegistry.DocumentFactoryDescriptor("webi", ".wid"));
		types.addDescriptor(new DocumentFactoryRegistry.DocumentFactoryDescriptor("xls", ".xls"));
		types.addDescriptor(new DocumentFactoryRegistry.DocumentFactoryDescriptor("xlsx", ".xlsx"));

		SessionManager manager = SessionManager.getInstance();
		Session session;
		try {
			// Only a RuntimeException from logon is caught here: it is printed and the application
			// still ends with EXIT_OK. No session exists on this path, so there is nothing to
			// dispose.
			session = manager.logon(args[0], args[1], args[2], args[3]);
		} catch (RuntimeException e) {
			System.out.println("Logon failed: " + e.getMessage());
			return IApplication.EXIT_OK;
		}
		manager.setActiveSession(session);
		manager.createTranslationService(session);
		System.out.println("User " + session.getUserName() + " on cluster " + session.getClusterName()
				+ " (config " + session.getConfigName() + ")");

		RootFolderManager roots = new RootFolderManager();
		List<String> cuids = new ArrayList<String>();
		// A root that cannot be found is reported and skipped, and the remaining roots are still
		// walked.
		for (String id : RootFolderHandlderRegistry.getInstance().getSI_IDs()) {
			FolderInfo root = roots.getRootFolder(id);
			if (root == null)
				System.out.println("Root folder " + id + " is not available");
			else
				walk(root, "", cuids);
		}

		TranslationServiceProvider provider = TranslationServiceProvider.getInstance();
		// The returned arrays line up with cuids: translations[i] and errors[i] belong to
		// cuids.get(i). A null stream marks a failed extraction, and the matching entry in errors
		// gives its cause.
		InputStream[] translations = provider.extractTranslations(cuids.toArray(new String[0]));
		RuntimeException[] errors = provider.getExceptions();
		for (int i = 0; i < translations.length; i++) {
			if (translations[i] != null)
				System.out.println("Extracted " + cuids.get(i) + ": " + translations[i].readAllBytes().length + " bytes");
			else
				System.out.println("Extraction of " + cuids.get(i) + " failed: " + errors[i].getMessage());
		}
		// Clears the errors the provider collected, now that each of them has been printed.
		provider.cleanExceptions();

		// A file is published only when there are six arguments: args[4] is the target cuid and
		// args[5] is the file path. With five arguments nothing is published, and the whole file
		// is read into memory.
		if (args.length > 5) {
			ByteArrayOutputStream file = new ByteArrayOutputStream();
			file.write(Files.readAllBytes(Paths.get(args[5])));
			// getContent returns the merge report read as UTF-8 text.
			System.out.println("Merge report: " + provider.publishTranslations(args[4], file, false).getContent());
		}
		// dispose logs the session off; SessionTest shows that the session cannot be used after
		// it.
		manager.dispose();
		return IApplication.EXIT_OK;
	}

	/**
	 * Depth-first walk: the folder is printed, then its child folders are walked in sorted order,
	 * then its own documents are listed, with two more spaces of indent per level. This puts the
	 * documents of a subfolder in cuids before those of its parent; in the seeded data
	 * Sales/East's Margins, Budget.xlsx and Forecast.xls come before Sales' Revenue.
	 */
	private void walk(FolderInfo folder, String indent, List<String> cuids) throws Exception {
		System.out.println(indent + folder.getName() + "/");
		// Copied into a list because Collections.sort needs a mutable list.
		List<FolderInfo> folders = new ArrayList<FolderInfo>(folder.getChildFolders());
		Collections.sort(folders);
		for (FolderInfo child : folders)
			walk(child, indent + "  ", cuids);
		DocumentHandlerRegistry handlers = DocumentHandlerRegistry.getInstance();
		List<Document> documents = new ArrayList<Document>(folder.getDocumentList());
		// Documents sort by repository type, then by name.
		Collections.sort(documents);
		for (Document document : documents) {
			// The program id and name give the type: for example CrystalEnterprise.Excel with
			// Budget.xlsx gives xlsx, whose handler comes from the xls descriptor because its
			// extensions include ".xlsx".
			String typeId = handlers.getTypeId(document.progId, document.name);
			System.out.println(indent + "  " + document.name + " [" + typeId + ", "
					+ handlers.createHandler(typeId).getClass().getSimpleName() + "]");
			cuids.add(document.cuid);
		}
	}

	/**
	 * Nothing to release; start already disposed the session manager before returning.
	 */
	public void stop() {
	}
}
