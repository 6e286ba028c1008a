/*
 * Tests the document handler and root folder registries on fresh instances rather than the
 * singletons, so the results do not depend on what other tests registered; only the document types
 * go into the shared TranslationCore registry, once for the class. The checks cover lookup by type
 * id, program id and file extension, removal, refusal of duplicates with a logged warning,
 * rerouting those warnings with TransMgrCMSCore.setLogger, the parent ids of roots, and the
 * FileDocumentHandler that the Fixture handlers create.
 */
package com.sap.translation.cms.client.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sap.translation.cms.client.core.handler.IDocumentHandler;
import com.sap.translation.cms.client.core.internal.file.FileDocumentHandler;
import com.sap.translation.cms.client.core.session.internal.StandaloneSession;
import com.sap.translation.core.TranslationCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

public class RegistryTest {

	/**
	 * Collects the messages that a logger receives.
	 */
	static class Messages extends Handler {
		/**
		 * Holds the raw message of each record in the order it arrived, before any parameters are
		 * filled in.
		 */
		final List<String> texts = new ArrayList<String>();

		public void publish(LogRecord record) {
			texts.add(record.getMessage());
		}

		/**
		 * Nothing is buffered or held open, so flush and close have nothing to do.
		 */
		public void flush() {
		}

		public void close() {
		}
	}

	/**
	 * The registries look up file extensions through these types; without them, for example, the
	 * Webi program id would have no ".wid" extension.
	 */
	@BeforeClass
	public static void types() {
		Fixture.registerTypes();
	}

	/**
	 * The Webi descriptor has no extensions of its own, and the Excel one covers .xls and .xlsx;
	 * no descriptor exists for xlsx, so that type has to be found through the extensions.
	 */
	private static DocumentHandlerRegistry example() {
		DocumentHandlerRegistry registry = new DocumentHandlerRegistry();
		registry.addDescriptor(new Fixture.Handler("webi", "CrystalEnterprise.Webi"));
		registry.addDescriptor(new Fixture.Handler("xls", "CrystalEnterprise.Excel", ".xls", ".xlsx"));
		return registry;
	}

	@Test
	public void documentHandlerRegistryServesTypesProgramIdsAndHandlers() {
		DocumentHandlerRegistry registry = example();
		List<String> typeIds = Arrays.asList(registry.getTypeIds());
		// The size check rules out any type id beyond the two that were registered.
		assertTrue(typeIds.containsAll(Arrays.asList("webi", "xls")) && typeIds.size() == 2);
		assertEquals(2, registry.getSupportedProgId().length);
		// Each call creates a new handler; a type without a descriptor of its own finds the
		// handler whose extensions hold the type's file extension
		assertNotSame(registry.createHandler("webi"), registry.createHandler("webi"));
		// With no xlsx descriptor, the registry uses the descriptor whose extensions include
		// ".xlsx", which is the xls one, and creates its handler.
		assertTrue(registry.createHandler("xlsx") instanceof FileDocumentHandler);
		assertEquals("webi", registry.getTypeId("CrystalEnterprise.Webi", "Revenue"));
		// For a program id with several types, the type comes from the document name: Budget.xlsx
		// ends in ".xlsx", and that extension belongs to type xlsx. Notes has no extension, so no
		// type is found.
		assertEquals("xlsx", registry.getTypeId("CrystalEnterprise.Excel", "Budget.xlsx"));
		assertNull(registry.getTypeId("CrystalEnterprise.Excel", "Notes"));
		// The Webi descriptor was given no extensions, so this answer comes from the document type
		// registry's ".wid".
		assertArrayEquals(new String[] { ".wid" }, registry.getSupportExtension("CrystalEnterprise.Webi"));
		assertArrayEquals(new String[] { ".xls", ".xlsx" }, registry.getSupportExtension("CrystalEnterprise.Excel"));
		// Removing a descriptor returns it and also drops its program id; removing it a second
		// time returns null.
		assertEquals("xls", registry.removeDescriptor("xls").getTypeId());
		assertNull(registry.getDescriptor("xls"));
		assertEquals(Arrays.asList("CrystalEnterprise.Webi"), Arrays.asList(registry.getSupportedProgId()));
		assertNull(registry.removeDescriptor("xls"));
	}

	@Test
	public void documentHandlerRegistryRefusesDuplicateTypesAndWarnsOfTakenProgramIds() {
		DocumentHandlerRegistry registry = example();
		Messages translation = new Messages();
		TranslationCore.getLogger().addHandler(translation);
		try {
			Object first = registry.getDescriptor("webi");
			// The duplicate type id is refused, and the first descriptor and the program id count
			// stay as they were.
			assertFalse(registry.addDescriptor(new Fixture.Handler("webi", "Other.Prog")));
			assertSame(first, registry.getDescriptor("webi"));
			assertEquals(2, registry.getSupportedProgId().length);
			// A second type for a taken program id is kept under its type id only
			assertTrue(registry.addDescriptor(new Fixture.Handler("webi2", "CrystalEnterprise.Webi")));
			assertEquals("webi", registry.getTypeId("CrystalEnterprise.Webi", "Revenue"));
			// Exactly one message reaches the translation core's logger during both additions.
			assertEquals(1, translation.texts.size());
		} finally {
			// Removed in finally, so the shared logger keeps no handler from this test.
			TranslationCore.getLogger().removeHandler(translation);
		}
	}

	@Test
	public void setLoggerRedirectsTheRegistriesWarnings() {
		// Kept so that the finally block can restore it, because other tests use the default
		// logger.
		Logger original = TransMgrCMSCore.getLogger();
		Messages messages = new Messages();
		TransMgrCMSCore.setLogger(Logger.getAnonymousLogger());
		TransMgrCMSCore.getLogger().addHandler(messages);
		try {
			// After setLogger both registries warn through the new logger: first for the duplicate
			// type id webi, then for the duplicate SI_ID 23.
			example().addDescriptor(new Fixture.Handler("webi", "CrystalEnterprise.Webi"));
			RootFolderHandlderRegistry roots = new RootFolderHandlderRegistry();
			roots.addDescriptor(new Fixture.Root("23", "0", "Public Folders"));
			roots.addDescriptor(new Fixture.Root("23", "0", "Public Folders"));
			assertEquals(2, messages.texts.size());
			assertTrue(messages.texts.get(0).startsWith("Type id webi already supported"));
			assertTrue(messages.texts.get(1).startsWith("SI_ID is 23 already supported"));
		} finally {
			TransMgrCMSCore.setLogger(original);
		}
	}

	@Test
	public void createHandlerWithoutDescriptorOrMatchingExtensionGivesNull() {
		DocumentHandlerRegistry registry = new DocumentHandlerRegistry();
		registry.addDescriptor(new Fixture.Handler("webi", "CrystalEnterprise.Webi"));
		// No handler's extensions include ".xlsx", so there is nothing to fall back on and the
		// result is null.
		assertNull(registry.createHandler("xlsx"));
	}

	@Test
	public void rootFolderRegistryKeepsDescriptorsBySiId() {
		RootFolderHandlderRegistry registry = new RootFolderHandlderRegistry();
		Fixture.Root publicRoot = new Fixture.Root("23", "0", "Public Folders");
		assertTrue(registry.addDescriptor(publicRoot));
		// The duplicate SI_ID is refused, and assertSame below confirms that the first descriptor
		// was kept.
		assertFalse(registry.addDescriptor(new Fixture.Root("23", "0", "Other")));
		assertTrue(registry.addDescriptor(new Fixture.Root("-1", "0", "Archive")));
		List<String> ids = Arrays.asList(registry.getSI_IDs());
		assertTrue(ids.containsAll(Arrays.asList("23", "-1")) && ids.size() == 2);
		assertSame(publicRoot, registry.getDescriptor("23"));
		assertEquals("0", registry.getParentId("23"));
		assertSame(publicRoot, registry.removeDescriptor("23"));
		assertNull(registry.getDescriptor("23"));
		assertEquals(Arrays.asList("-1"), Arrays.asList(registry.getSI_IDs()));
	}

	@Test
	public void rootFolderRegistryLinksEachRootToItsOwnParent() {
		RootFolderHandlderRegistry registry = new RootFolderHandlderRegistry();
		registry.addDescriptor(new Fixture.Root("23", "0", "Public Folders"));
		registry.addDescriptor(new Fixture.Root("7", "23", "Sales"));
		assertEquals("23", registry.getParentId("7"));
		registry.removeDescriptor("23");
		assertNull(registry.getParentId("23"));
		assertEquals("23", registry.getParentId("7"));
	}

	@Test
	public void fileDocumentHandlerOpensTheFileItself() {
		// FileDocumentHandler returns the given file itself and ignores the cuid; its cuid stays
		// null until one is set, and it returns the session it was handed.
		IDocumentHandler handler = example().createHandler("webi");
		File file = new File("Revenue.xlf");
		assertSame(file, handler.getOpenArgument(file, "ARevenue00000000000200"));
		assertNull(handler.getCuid());
		StandaloneSession session = new StandaloneSession();
		handler.setSession(session);
		assertSame(session, handler.getSession());
	}
}
