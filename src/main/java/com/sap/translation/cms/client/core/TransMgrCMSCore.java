/*
 * Static entry point of the CMS client core that hands out the two singleton registries and a
 * shared java.util.logging logger. The registries fetch that logger on each warning, so setLogger
 * redirects their later messages. Class initialization also records once whether the Eclipse
 * platform is running.
 */
package com.sap.translation.cms.client.core;

import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;
import com.sap.translation.cms.client.core.internal.IDocumentHandlerRegistry;
import com.sap.translation.cms.client.core.internal.IRootFolderHandlerRegistry;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;

/**
 * A public class which gives access to the registries of the CMS client
 * core<br/>
 */
public class TransMgrCMSCore {

    /**
     * Our logger
     */
    private static ILogger LOG = LoggerManager.getLogger(TransMgrCMSCore.class);

    /**
     * Indicates if eclipse platform is available
     */
    public static final boolean IS_ECLIPSE_RUNNING;
    static {
        boolean isRunning = false;
        try {
            // Throwable is caught so that a missing or failing Eclipse runtime, including
            // class-loading errors, leaves the flag false instead of failing class initialization.
            isRunning = Platform.isRunning();
        } catch (Throwable th) {
            LOG.error("Error eclipse not available", th);
        }
        IS_ECLIPSE_RUNNING = isRunning;
    }

    /**
     * TransManager CMS core logger
     */
    private static Logger logger = Logger
            .getLogger("com.sap.translation.cms.client.core"); //$NON-NLS-1$

    /**
     * Method allow user to get document handler registry
     * 
     * @return the document handler registry
     */
    public static IDocumentHandlerRegistry getDocumentHandlerRegistry() {
        return DocumentHandlerRegistry.getInstance();
    }

    public static IRootFolderHandlerRegistry getRootFolderHandlerRegistry() {
        return RootFolderHandlderRegistry.getInstance();
    }

    /**
     * CMS core logger, accessible method
     * 
     * @return logger instance
     */
    public static Logger getLogger() {
        return logger;
    }

    /**
     * Set CMS core logger
     * 
     * @param logger
     *            New core logger
     */
    public static void setLogger(Logger logger) {
        TransMgrCMSCore.logger = logger;
    }

    /**
     * Utility class.
     * 
     * Constructor is marked as <code>private</code> to prevent instancing
     */
    private TransMgrCMSCore() {
        // empty constructor
    }
}
