/*
 * Static entry point of the translation core: its java.util.logging logger and the registry of
 * document types (document factories) that the tool can read.
 */
package com.sap.translation.core;

import java.util.logging.Logger;

public class TranslationCore {

	private static final Logger logger = Logger.getLogger("com.sap.translation.core"); //$NON-NLS-1$

	private static final DocumentFactoryRegistry documentFactoryRegistry = new DocumentFactoryRegistry();

	public static Logger getLogger() {
		return logger;
	}

	public static DocumentFactoryRegistry getDocumentFactoryRegistry() {
		return documentFactoryRegistry;
	}

	/**
	 * Utility class.
	 */
	private TranslationCore() {
	}
}
