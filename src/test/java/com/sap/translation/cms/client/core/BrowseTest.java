/*
 * Tests browsing the repository through the client core: root folders with their child folders and
 * documents, the cache kept by RootFolderManager, the ConnectionException raised for a closed
 * session or a failing query, the rule that a root folder must match exactly one repository
 * object, and the sort order of documents and folders. Each test logs on afresh and makes that
 * session active, because RootFolderManager and the folder objects are handed no session of their
 * own. The data is the seeded repository that Fixture registers and logs on to; the one test that
 * inserts a row deletes it again in a finally block.
 */
package com.sap.translation.cms.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.translation.cms.client.core.cache.FolderInfo;
import com.sap.translation.cms.client.core.cache.RootFolderManager;
import com.sap.translation.cms.client.core.cache.internal.ConnectionException;
import com.sap.translation.cms.client.core.cache.internal.Constants;
import com.sap.translation.cms.client.core.cache.internal.EnterpriseFunctionAccessor;
import com.sap.translation.cms.client.core.cache.internal.Folder;
import com.sap.translation.cms.client.core.cache.internal.ServerOfflineException;
import com.sap.translation.cms.client.core.session.Session;
import com.sap.translation.cms.client.core.session.SessionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BrowseTest {

	private Session session;

	/**
	 * Runs before every test, so registerExample is called many times on the shared registries;
	 * RegistryTest shows that addDescriptor refuses a second descriptor with the same key, so the
	 * first registration stays in force.
	 */
	@Before
	public void logon() {
		Fixture.registerExample();
		session = Fixture.logon();
		SessionManager.getInstance().setActiveSession(session);
	}

	/**
	 * Sorts with a null comparator, so the items' own compareTo decides the order, which is the
	 * order BrowseApplication prints; all items must be of one kind for that comparison to work.
	 */
	private static List<String> names(Collection<?> items) {
		List<Object> sorted = new ArrayList<Object>(items);
		Collections.sort(sorted, null);
		List<String> names = new ArrayList<String>();
		for (Object item : sorted)
			names.add(item instanceof FolderInfo ? ((FolderInfo) item).getName() : ((Document) item).name);
		return names;
	}

	/**
	 * Throws an AssertionError carrying the missing name, so a test fails and says which folder it
	 * could not find.
	 */
	private static FolderInfo child(FolderInfo folder, String name) throws Exception {
		for (FolderInfo child : folder.getChildFolders()) {
			if (child.getName().equals(name))
				return child;
		}
		throw new AssertionError(name);
	}

	@Test
	public void browseRootFoldersChildFoldersAndDocuments() throws Exception {
		RootFolderManager roots = new RootFolderManager();
		FolderInfo publicRoot = roots.getRootFolder("23");
		assertTrue(publicRoot.isRootFolder());
		assertEquals("Public Folders", publicRoot.getName());
		assertEquals(List.of("Marketing", "Sales"), names(publicRoot.getChildFolders()));
		FolderInfo sales = child(publicRoot, "Sales");
		assertTrue(sales.hasChildItems());
		assertFalse(child(publicRoot, "Marketing").hasChildItems());
		// Program ids without a handler are left out; Excel documents keep their extensions only
		assertEquals(List.of("Revenue"), names(sales.getDocumentList()));
		// Margins comes first although it does not sort first by name, because documents sort by
		// repository type before name (see the last test).
		assertEquals(List.of("Margins", "Budget.xlsx", "Forecast.xls"), names(child(sales, "East").getDocumentList()));
		assertEquals("Archive", roots.getRootFolder("-1").getName());
		// The favorites and inbox roots each hold one child folder per user; the seeded data has a
		// single user.
		assertEquals(List.of("alice"), names(roots.getRootFolder(Constants.FAVORITE_ROOT_FOLDER_ID_STRING).getChildFolders()));
		assertEquals(List.of("alice"), names(roots.getRootFolder(Constants.INBOX_ROOT_FOLDER_ID_STRING).getChildFolders()));
		assertEquals(List.of("Review.xls"), names(child(roots.getRootFolder(Constants.INBOX_ROOT_FOLDER_ID_STRING), "alice").getDocumentList()));

		// A second request for the same id returns the cached instance; passing true reloads and
		// gives a new one, and reset empties the cache, so the next request builds yet another
		// instance.
		assertSame(publicRoot, roots.getRootFolder("23"));
		FolderInfo refreshed = roots.getRootFolder("23", true);
		assertNotSame(publicRoot, refreshed);
		roots.reset();
		assertNotSame(refreshed, roots.getRootFolder("23"));
	}

	@Test
	public void anExpiredSessionGivesConnectionException() throws Exception {
		// The root is fetched while the session is still open; its child folders are read only
		// when asked for, so the closed session shows up at getChildFolders.
		FolderInfo publicRoot = new RootFolderManager().getRootFolder("23");
		session.close();
		try {
			publicRoot.getChildFolders();
			fail();
		} catch (ConnectionException e) {
			// An expired session must give the plain connection error, not its server-offline
			// form.
			assertFalse(e instanceof ServerOfflineException);
		}
	}

	@Test
	public void aQueryThatFailsGivesConnectionException() throws Exception {
		try {
			// A filter value containing a quote makes the repository query fail, and the accessor
			// must report that as a ConnectionException.
			EnterpriseFunctionAccessor.getInstance().getDocumentList(session.getEnterpriseSession(),
					"ASales0000000000000100", new String[] { "it's" });
			fail();
		} catch (ConnectionException e) {
			assertFalse(e instanceof ServerOfflineException);
		}
	}

	/**
	 * Covers all three outcomes for a root lookup: no matching object, two matching objects and
	 * exactly one.
	 */
	@Test
	public void aRootFolderMustMatchExactlyOnce() throws Exception {
		IEnterpriseSession enterprise = session.getEnterpriseSession();
		EnterpriseFunctionAccessor accessor = EnterpriseFunctionAccessor.getInstance();
		try {
			accessor.getRootFolderInfo(enterprise, new Fixture.Root("999", "0", "None"));
			fail();
		} catch (Exception e) {
			assertEquals("Warning::the folder does not authorize access", e.getMessage());
		}
		// A second row named Archive makes the lookup ambiguous; the finally block deletes it so
		// the next lookup and the other tests see the seeded data.
		Fixture.sql("INSERT INTO OBJECTS (ID, CUID, NAME, PARENT_ID, PROG_ID, KIND) VALUES (?, ?, ?, ?, ?, ?)",
				31, "AArchive00000000000031", "Archive", 0, "CrystalEnterprise.Folder", "Folder");
		try {
			accessor.getRootFolderInfo(enterprise, new Fixture.Root("-1", "0", "Archive"));
			fail();
		} catch (Exception e) {
			assertEquals("IInfoObject has been found many folders", e.getMessage());
		} finally {
			Fixture.sql("DELETE FROM OBJECTS WHERE ID = ?", 31);
		}
		// With the extra row gone exactly one object matches, and for a root folder the path is
		// just its name.
		Folder archive = accessor.getRootFolderInfo(enterprise, new Fixture.Root("-1", "0", "Archive"));
		assertEquals("Archive", archive.path);
	}

	@Test
	public void documentsSortByTypeThenNameAndFoldersByName() {
		Document report = new Document();
		report.repoObjectType = 3;
		report.name = "B";
		Document sheet = new Document();
		sheet.repoObjectType = 5;
		sheet.name = "A";
		Document other = new Document();
		other.repoObjectType = 3;
		other.name = "C";
		assertTrue(report.compareTo(sheet) < 0);
		assertTrue(report.compareTo(other) < 0);
		FolderInfo a = new FolderInfo(null, new Folder(1, "a", 0, "A", "", "", "A", false), false);
		FolderInfo b = new FolderInfo(null, new Folder(2, "b", 0, "B", "", "", "B", false), false);
		assertTrue(a.compareTo(b) < 0 && b.compareTo(a) > 0);
	}
}
