/*
 * Forwards java.util.logging records to the plug-in's Eclipse log as IStatus entries.
 */
package com.sap.translation.cms.client.core.internal;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class EclipseLoggerHandler extends Handler {

	/**
	 * SEVERE and above map to ERROR, WARNING up to just below SEVERE maps to WARNING, and
	 * everything lower, including INFO and FINE, maps to INFO.
	 */
	public static int getSeverity(Level level) {
		int value = level.intValue();
		int severity;
		if (value >= Level.SEVERE.intValue()) {
			severity = IStatus.ERROR;
		} else if (value >= Level.WARNING.intValue()) {
			severity = IStatus.WARNING;
		} else {
			severity = IStatus.INFO;
		}
		return severity;
	}

	public EclipseLoggerHandler() {
	}

	public void publish(LogRecord record) {
		String message = record.getMessage();
		Throwable exception = record.getThrown();
		// The message falls back from the record's own text to the exception's message, and then
		// to ERROR_UNEXPECTED.
		if (message == null) {
			if (exception != null) {
				message = exception.getMessage();
			}
			if (message == null) {
				message = CMSCoreMessages.ERROR_UNEXPECTED;
			}
		}
		Level level = record.getLevel();
		int severity = getSeverity(level);
		// The level's integer value becomes the status code, so WARNING gives 900.
		int code = level.intValue();
		IStatus status = new Status(severity, CMSCoreActivator.PLUGIN_ID, code, message, exception);
		// This needs the plug-in to be started, because getDefault returns null before start and
		// after stop.
		CMSCoreActivator.getDefault().getLog().log(status);
	}

	public void flush() {
	}

	public void close() throws SecurityException {
	}
}
