/*
 * Checks the WHERE clauses that ObjectIdentifier builds and its type-checked getters. It also
 * checks how Query reads folder paths from the repository, top folder first, and how
 * Constants.escape doubles quotes.
 */
package com.sap.translation.cms.client.core.cache.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperty;
import com.sap.translation.cms.client.core.session.SessionManager;

import org.junit.Test;

public class QueryTest {

	@Test
	public void whereClausesOfObjectIdentifiers() {
		// Kinds are ORed inside parentheses and then ANDed with the id. The parent clause reuses
		// the same id as SI_PARENTID.
		ObjectIdentifier byId = new ObjectIdentifier(5);
		byId.addKind("Webi");
		byId.addKind("Folder");
		assertEquals("(SI_KIND='Webi' OR SI_KIND='Folder') AND SI_ID=5", byId.whereClause());
		assertEquals("SI_PARENTID=5", byId.parentWhereClause());
		// The parent-and-name constructor doubles the quote inside the name, and it yields an
		// empty parent clause.
		assertEquals("SI_PARENTID=7 AND SI_NAME='Bob''s'", new ObjectIdentifier(7, "Bob's").whereClause());
		assertEquals("", new ObjectIdentifier(7, "Bob's").parentWhereClause());
		ObjectIdentifier combined = new ObjectIdentifier();
		// In combined mode with both an id and a CUID set, the clause filters on SI_CUID='abc' and
		// drops SI_ID=5.
		combined.setCombinedType();
		combined.setId(5).setCuid("abc");
		combined.addKind("A");
		combined.addKind("B");
		assertEquals("(SI_KIND='A' OR SI_KIND='B') AND SI_CUID='abc'", combined.whereClause());
		// With no identifier set, only the kinds appear, and a single kind gets no parentheses.
		ObjectIdentifier kindsOnly = new ObjectIdentifier();
		kindsOnly.addKind("A");
		assertEquals("SI_KIND='A'", kindsOnly.whereClause());
	}

	@Test
	public void gettersCheckTheTypeOutsideCombinedMode() throws Exception {
		// Setting a CUID switches the identifier's type, so getId fails with the type-mismatch
		// message.
		ObjectIdentifier byCuid = new ObjectIdentifier(5).setCuid("abc");
		assertEquals("abc", byCuid.getCuid());
		try {
			byCuid.getId();
			fail();
		} catch (Exception e) {
			assertEquals("ObjectIdentifier::getId : type mismatch", e.getMessage());
		}
		ObjectIdentifier combined = new ObjectIdentifier(5);
		// Combined mode turns the type check off: getId returns the constructor's 5, and a parent
		// id never set reads as -1.
		combined.setCombinedType();
		combined.setCuid("abc");
		assertEquals(5, combined.getId());
		assertEquals(-1, combined.getParentId());
	}

	@Test
	public void pathsAreReadFromTheTopFolderDown() throws Exception {
		SessionManager manager = SessionManager.getInstance();
		// The user, password and CMS name must match a row of the seeded USERS table, or logon
		// fails before any query runs.
		IInfoStore store = (IInfoStore) manager.logon("alice", "secret", "cms1", "secEnterprise")
				.getEnterpriseSession().getService("InfoStore");
		Query query = new Query(store);
		// The path runs from the top folder down to the object's own name. Its parentIds list the
		// ids in the same order, 23, 100, 101, then the object 201, followed by a 0.
		Query.Path path = query.getAbsolutePath(201, "CI_INFOOBJECTS", "CrystalEnterprise.Excel");
		assertEquals("Public Folders/Sales/East/Budget.xlsx", path.path);
		assertArrayEquals(new int[] { 23, 100, 101, 201, 0 }, path.parentIds);
		Query.Path top = query.getAbsolutePath(23, "CI_INFOOBJECTS", "CrystalEnterprise.Folder");
		assertEquals("Public Folders", top.path);
		assertArrayEquals(new int[] { 23, 0 }, top.parentIds);
		// Object 201 is not of the Webi kind, so the lookup finds nothing and the path is empty.
		assertEquals("", query.getAbsolutePath(201, "CI_INFOOBJECTS", "CrystalEnterprise.Webi").path);

		query.append("SELECT SI_PATH FROM CI_INFOOBJECTS WHERE SI_ID = 201");
		// The SI_PATH folders come numbered from the nearest folder upward, and extractPath gives
		// them back top first.
		Query.Path extracted = Query.extractPath((IInfoObject) query.execute().get(0));
		assertArrayEquals(new String[] { "Public Folders", "Sales", "East" }, extracted.items);
		assertEquals("Public Folders/Sales/East", extracted.path);
		// A null property yields an empty item list instead of an exception.
		assertEquals(0, Query.extractPath((IProperty) null).items.length);
	}

	@Test
	public void escapeDoublesEveryQuote() {
		assertEquals("it''s Bob''s", Constants.escape("it's Bob's"));
		assertEquals("plain", Constants.escape("plain"));
	}
}
