/*
 * Tests TranslationServiceProvider on a session that each test opens from Fixture.logon(). It
 * covers extracting the translations of one document CUID or of several, the per-item error array
 * that a batch extraction leaves behind, and publishing content back. The expectations rely on
 * repository data in which ARevenue… and ABudget… have stored translations and AOld… has none.
 */
package com.sap.translation.cms.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.businessobjects.sdk.oca2.translation.internal.TranslationServiceException;
import com.sap.translation.cms.client.core.service.TranslationServiceProvider;
import com.sap.translation.cms.client.core.session.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

public class TranslationTest {

	/**
	 * The provider comes from getInstance, so the exception state it records is shared by every
	 * test in this class.
	 */
	private final TranslationServiceProvider provider = TranslationServiceProvider.getInstance();

	@Before
	public void createService() {
		SessionManager.getInstance().createTranslationService(Fixture.logon());
		// Clears errors that an earlier batch call left in the shared provider, so they cannot
		// leak into this test's assertions.
		provider.cleanExceptions();
	}

	private static String text(InputStream stream) throws Exception {
		return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void extractOneAndSeveralWithPerItemErrors() throws Exception {
		assertTrue(text(provider.extractTranslations("ARevenue00000000000200")).contains("Umsatz"));
		// The batch call returns one stream per CUID, in order. A failing item gives null at its
		// index in the results, and its wrapped exception sits at the same index of getExceptions;
		// items that succeed leave null there.
		InputStream[] results = provider.extractTranslations(
				new String[] { "ARevenue00000000000200", "AOld000000000000000000500", "ABudget000000000000201" });
		assertTrue(text(results[2]).contains("Budget"));
		assertNull(results[1]);
		RuntimeException[] errors = provider.getExceptions();
		assertNull(errors[0]);
		assertTrue(errors[1].getCause() instanceof TranslationServiceException);
		assertNull(errors[2]);
		provider.cleanExceptions();
		// Once cleared, getExceptions gives null rather than an empty array.
		assertNull(provider.getExceptions());
		try {
			// The single-CUID call throws the wrapped failure instead of recording it.
			provider.extractTranslations("AOld000000000000000000500");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof TranslationServiceException);
		}
	}

	@Test
	public void publishStoresTheTranslationsAndReturnsTheMergeReport() throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write("<xliff version=\"1.2\"/>".getBytes(StandardCharsets.UTF_8));
		String report = provider.publishTranslations("AOld000000000000000000500", file, true).getContent();
		try {
			assertTrue(report, report.contains("AOld000000000000000000500") && report.contains("forced"));
			assertEquals("<xliff version=\"1.2\"/>", text(provider.extractTranslations("AOld000000000000000000500")));
		} finally {
			// Deletes the published row so that AOld… again has no translations; the other test's
			// expectations depend on this, whatever order the tests run in.
			Fixture.sql("DELETE FROM TRANSLATIONS WHERE CUID = ?", "AOld000000000000000000500");
		}
		try {
			// "unknown" matches no repository object, so nothing is stored. This failure reaches
			// the caller as a TranslationServiceException, not wrapped in a RuntimeException as on
			// extraction.
			provider.publishTranslations("unknown", file, false);
			fail();
		} catch (TranslationServiceException e) {
			assertNotNull(e.getMessage());
		}
	}
}
