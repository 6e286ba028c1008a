/*
 * Process-wide singleton that forwards translation extraction and publication to the translation
 * service held by SessionManager, which stays null until createTranslationService runs.
 * Single-CUID calls wrap service failures in RuntimeException. The array form instead collects
 * per-item failures in a shared exceptions array, which callers read with getExceptions and reset
 * with cleanExceptions.
 */
package com.sap.translation.cms.client.core.service;

import com.businessobjects.sdk.oca2.translation.ITranslationService;
import com.businessobjects.sdk.oca2.translation.internal.TranslationServiceException;
import com.sap.translation.cms.client.core.session.SessionManager;
import com.sap.translation.core.file.TMgrMergeReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TranslationServiceProvider {

	private static final TranslationServiceProvider INSTANCE = new TranslationServiceProvider();
	/**
	 * Null until a batch extraction fails, and then sized like the failing batch's cuids array.
	 * Entries from earlier batches stay until cleanExceptions is called.
	 */
	private RuntimeException[] exceptions = null;

	public static final TranslationServiceProvider getInstance() {
		return INSTANCE;
	}

	public InputStream extractTranslations(String cuid) {
		try {
			return getTranslationService().extractTranslations(cuid);
		} catch (TranslationServiceException e) {
			throw new RuntimeException(e);
		}
	}
	
	public RuntimeException[] getExceptions() {
		return exceptions;
	}
	
	public void cleanExceptions() {
		exceptions = null;
	}

	/**
	 * Returns an array parallel to cuids, so one failure does not stop the rest; a failed index
	 * holds null and its wrapped error sits at the same index in exceptions. Example: three cuids
	 * with index 1 failing, on a cleared provider, give results {s0, null, s2} and exceptions
	 * {null, e1, null}.
	 */
	public InputStream[] extractTranslations(String[] cuids) {
		InputStream[] resultsExtractTranslations = new InputStream[cuids.length];
		for (int idx = 0; idx < cuids.length; idx++) {
			try {
				resultsExtractTranslations[idx] = getTranslationService()
						.extractTranslations(cuids[idx]);
			} catch (TranslationServiceException e) {
				if (exceptions == null)
					exceptions = new RuntimeException[cuids.length];
				exceptions[idx] = new RuntimeException(e);
			} catch (RuntimeException e) {
				if (exceptions == null)
					exceptions = new RuntimeException[cuids.length];
				exceptions[idx] = new RuntimeException(e);					
			}
		}

		return resultsExtractTranslations;
	}

	public TMgrMergeReport publishTranslations(String cuid,
			ByteArrayOutputStream tmgrFile, boolean forcePublication)
			throws TranslationServiceException {

		try {
			InputStream retValue = getTranslationService().saveTranslations(
					cuid, tmgrFile, forcePublication);
			// An IOException here becomes a RuntimeException, while TranslationServiceException
			// reaches the caller unchanged.
			return new TMgrMergeReport(retValue);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private ITranslationService getTranslationService() {
		return SessionManager.getInstance().getTranslationService();
	}
}
