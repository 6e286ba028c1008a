/*
 * Stand-in for the enterprise SDK's query results (stubs/, not the real SDK): the info objects of
 * one query, each with the columns of its row as properties.
 */
package com.crystaldecisions.sdk.framework.internal;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.HashMap;

final class InfoObjects extends ArrayList<Object> implements IInfoObjects {
	private static final long serialVersionUID = 1L;

	static final class Properties extends HashMap<String, Object> implements IProperties {
		private static final long serialVersionUID = 1L;

		public IProperty getProperty(String name) {
			if (!containsKey(name))
				return null;
			Object value = get(name);
			return () -> value;
		}
	}

	static final class InfoObject implements IInfoObject {
		private final Properties properties;

		InfoObject(Properties properties) {
			this.properties = properties;
		}

		public IProperties properties() {
			return properties;
		}

		public int getID() {
			return (Integer) properties.get("SI_ID");
		}

		public String getTitle() {
			return (String) properties.get("SI_NAME");
		}
	}
}
