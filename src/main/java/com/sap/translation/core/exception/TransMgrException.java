/*
 * Unchecked exception of the translation core. Its message is the entry strID of the resource
 * bundle resourceID, formatted with args.
 */
package com.sap.translation.core.exception;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class TransMgrException extends RuntimeException {

	private static final long serialVersionUID = -3541815329614164573L;

	protected TransMgrException(String resourceID, String strID, String errorCode, Object[] args,
			Throwable cause) {
		super(MessageFormat.format(ResourceBundle.getBundle(resourceID).getString(strID), args), cause);
	}
}
