/*
 * The translation engine that a document handler is given; the CMS client core calls none of its
 * members.
 */
package com.sap.translation.core.engine;

public interface ITMgrEngine {
}
