/*
 * CMS-specific exception that passes message resource, id, code, arguments and cause unchanged to
 * TransMgrException.
 */
package com.sap.translation.cms.client.core;

import com.sap.translation.core.exception.TransMgrException;

public class TransMgrCmsException extends TransMgrException {

    private static final long serialVersionUID = 5748064357659889261L;

    /**
     * Protected, so instances are built from this package or from subclasses, such as through
     * TransMgrCmsError.
     */
    protected TransMgrCmsException(String resourceID, String strID, String errorCode,
            Object[] args, Throwable cause) {
        super(resourceID, strID, errorCode, args, cause);
    }
}
