/*
 * Error codes for the CMS client, each turned into a TransMgrCmsException keyed by its constant
 * name.
 */
package com.sap.translation.cms.client.core;

/**
 * CMS error with parameters
 * 
 */
public enum TransMgrCmsError {
	
	
	ERR_AUTHORIZED,
	ERR_INVALID_USER_RIGHTS;

    private static final String RESOURCE_ID = "com.sap.translation.cms.client.core.internal.CMSCoreMessages"; 

    public TransMgrCmsException create(Throwable cause, Object... args) {
        // Uses RESOURCE_ID as the message bundle and passes no error code.
        return new TransMgrCmsException(RESOURCE_ID, name(), null, args, cause);
    }
}
