/*
 * Stand-in for the enterprise SDK's translation service (stubs/, not the real SDK): extracts the
 * translations stored for a document and stores new ones, on the stand-in repository.
 */
package com.businessobjects.sdk.oca2.translation;

import com.businessobjects.sdk.oca2.translation.internal.TranslationServiceException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public interface ITranslationService {

	InputStream extractTranslations(String cuid) throws TranslationServiceException;

	/**
	 * Returns the merge report of the publication.
	 */
	InputStream saveTranslations(String cuid, ByteArrayOutputStream content, boolean force)
			throws TranslationServiceException;
}
