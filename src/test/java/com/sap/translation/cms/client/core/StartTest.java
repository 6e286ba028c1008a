/*
 * Starts an embedded Equinox framework with the bundles in target/bundles, the plug-in's own
 * classes and a test contribution bundle. It then checks, through the plug-in bundle's class
 * loader, that the contributed document type and root folder are registered, that the invalid
 * contributions are reported in the framework log, and how EclipseLoggerHandler writes records
 * that have no message. Classes are loaded from the bundle and called by reflection, because the
 * bundle's copies are distinct from the classes on the test's own class path. A second test checks
 * the mapping from log level to status severity directly.
 */
package com.sap.translation.cms.client.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.translation.cms.client.core.internal.EclipseLoggerHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class StartTest {

	/**
	 * Matches on name and argument count only and invokes the first public method that fits, which
	 * is enough for the registry methods called here.
	 */
	private static Object call(Object target, String method, Object... args) throws Exception {
		for (java.lang.reflect.Method m : target.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length)
				return m.invoke(target, args);
		}
		throw new NoSuchMethodException(method);
	}

	@Test
	public void equinoxStartsThePlugInWithItsContributions() throws Exception {
		File work = Files.createTempDirectory("equinox").toFile();
		File log = new File(work, "eclipse.log");
		StringBuilder bundles = new StringBuilder();
		// equinox.common is started at start level 2 and core.runtime is started at the default
		// level; the other jars are only installed. Every entry ends with a comma, so the plug-in
		// entries below can follow directly.
		for (File jar : new File("target/bundles").listFiles()) {
			String name = jar.getName();
			bundles.append("reference:file:").append(jar.getAbsolutePath())
					.append(name.startsWith("org.eclipse.equinox.common") ? "@2:start"
							: name.startsWith("org.eclipse.core.runtime") ? "@start" : "")
					.append(',');
		}
		// The plug-in itself is started, while the contribution bundle is only installed, so that
		// its extensions can be read.
		bundles.append("reference:file:").append(new File("target/classes").getAbsolutePath())
				.append("@start,reference:file:")
				.append(new File("target/test-classes/contribution").getAbsolutePath());
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("osgi.bundles", bundles.toString());
		properties.put("osgi.configuration.area", new File(work, "configuration").getAbsolutePath());
		properties.put("osgi.logfile", log.getAbsolutePath());
		// Parent loader app and boot delegation of the com.crystaldecisions and
		// com.businessobjects packages let the bundles load those SDK classes from the test's
		// class path.
		properties.put("osgi.parentClassloader", "app");
		properties.put("org.osgi.framework.bootdelegation", "com.crystaldecisions.*,com.businessobjects.*");
		// No application is run, and the framework keeps running after startup returns, so the
		// test can inspect it.
		properties.put("eclipse.ignoreApp", "true");
		properties.put("osgi.noShutdown", "true");
		EclipseStarter.setInitialProperties(properties);
		BundleContext context = EclipseStarter.startup(new String[0], null);
		try {
			Bundle core = null;
			for (Bundle bundle : context.getBundles()) {
				// If the plug-in bundle is missing, core stays null and the state check fails with
				// a NullPointerException.
				if (bundle.getSymbolicName().equals("com.sap.translation.cms.client.core"))
					core = bundle;
			}
			assertEquals(Bundle.ACTIVE, core.getState());
			Class<?> api = core.loadClass(TransMgrCMSCore.class.getName());
			Object handlers = api.getMethod("getDocumentHandlerRegistry").invoke(null);
			// The registries hold only what the test contribution supplies: type test.type, whose
			// handler is a FileDocumentHandler, and root 77 with parent 0.
			assertArrayEquals(new String[] { "test.type" }, (String[]) call(handlers, "getTypeIds"));
			assertEquals("com.sap.translation.cms.client.core.internal.file.FileDocumentHandler",
					call(handlers, "createHandler", "test.type").getClass().getName());
			Object roots = api.getMethod("getRootFolderHandlerRegistry").invoke(null);
			assertArrayEquals(new String[] { "77" }, (String[]) call(roots, "getSI_IDs"));
			assertEquals("0", call(roots, "getParentId", "77"));

			// The log handler falls back on the exception's message, then on ERROR_UNEXPECTED
			Handler handler = (Handler) core.loadClass(EclipseLoggerHandler.class.getName())
					.getConstructor().newInstance();
			// A record with no message but with an exception is logged with the exception's
			// message; a record with neither is logged with the ERROR_UNEXPECTED text.
			LogRecord thrown = new LogRecord(Level.SEVERE, null);
			thrown.setThrown(new IllegalStateException("message of the exception"));
			handler.publish(thrown);
			handler.publish(new LogRecord(Level.INFO, null));
			// The log file also holds what was written at startup, which includes the reports of
			// the invalid contributions to both extension points.
			String text = Files.readString(log.toPath());
			assertTrue(text, text.contains(
					"Invalide contribution to com.sap.translation.cms.client.core.documentHandler from test.contribution"));
			assertTrue(text, text.contains(
					"Invalide contribution to com.sap.translation.cms.client.core.rootFolderHandler from test.contribution"));
			assertTrue(text, text.contains("message of the exception"));
			assertTrue(text, text.contains("An unexpected error occurred."));
		} finally {
			// Shut down in finally, so the framework does not outlive a failed assertion.
			EclipseStarter.shutdown();
		}
	}

	@Test
	public void logLevelsMapToStatusSeverities() {
		// SEVERE maps to ERROR, WARNING to WARNING, and INFO to INFO.
		assertEquals(IStatus.ERROR, EclipseLoggerHandler.getSeverity(Level.SEVERE));
		assertEquals(IStatus.WARNING, EclipseLoggerHandler.getSeverity(Level.WARNING));
		assertEquals(IStatus.INFO, EclipseLoggerHandler.getSeverity(Level.INFO));
	}
}
