/*
 * Holds localized message strings. The static block has NLS fill the public static fields from the
 * bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.sap.translation.cms.client.core.internal;

import org.eclipse.osgi.util.NLS;

public class CMSCoreMessages extends NLS {

	private static final String BUNDLE_NAME =
		"com.sap.translation.cms.client.core.internal.CMSCoreMessages"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, CMSCoreMessages.class);
	}

	/**
	 * The private constructor means no instances are made; only the static fields are used.
	 */
	private CMSCoreMessages() {
	}

	public static String ERROR_UNEXPECTED;
	public static String ERR_INVALID_USER_RIGHTS;
	public static String ERR_AUTHORIZED;
}
