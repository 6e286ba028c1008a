/*
 * Locale helpers of the translation core.
 */
package com.sap.translation.core.helpers;

import java.util.Locale;

public final class LocaleHelpers {

	/**
	 * The locale the product runs in, which is the default locale of the platform.
	 */
	public static Locale getProductLocale() {
		return Locale.getDefault();
	}

	private LocaleHelpers() {
	}
}
