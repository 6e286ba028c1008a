/*
 * Builds and runs repository queries against an IInfoStore and reads typed property values from
 * the info objects they return. A Query instance collects query text through append and runs it
 * with execute, or runs a given string directly; getAbsolutePath builds its own SELECT and runs it
 * through the same execute. The static getters turn any failure into 0, false or an empty string.
 * extractPath and getAbsolutePath use those getters to walk the numbered SI_FOLDER_ID and
 * SI_FOLDER_NAME entries of an SI_PATH property, from the highest number down.
 */
package com.sap.translation.cms.client.core.cache.internal;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.Date;
import java.util.Vector;

public class Query {
	private IInfoStore	infoStore	= null;
	/**
	 * Appended text only ever accumulates, because no method here clears it, so several append
	 * calls followed by execute run the joined text.
	 */
	private StringBuffer query		= null;
	
	public Query(IInfoStore infoStore) {
		this.infoStore = infoStore;
		query = new StringBuffer();
	}
	
	public void append(String queryPart) {
		query.append(queryPart);
	}
	/**
	 * Execute the current query
	 */
	public IInfoObjects execute() throws Exception {
		// The buffer is left as it is, so calling this twice runs the same query twice.
		return execute(query.toString());
	}
	
	/**
	 * Execute the input query
	 */
	public IInfoObjects execute(String query) throws Exception {
		return infoStore.query(query);
	}
	
	public static int getIntValue(IProperties props, String tag) {
		try {
			// Any failure, such as a null property or a value of another type, yields 0, so
			// callers cannot tell a stored 0 from an unreadable value.
			return ((Integer)props.getProperty(tag).getValue()).intValue();
		} catch (Throwable t) {
			return 0;
		}	
	}
	
	public static boolean getBoolValue(IProperties props, String tag) {
		try {
			return ((Boolean)props.getProperty(tag).getValue()).booleanValue();
		} catch (Throwable t) {
			return false;
		}					
	}
	
	public static String getStringValue(IProperties props, String tag) {
		try {
			return (String)props.getProperty(tag).getValue();
		} catch (Throwable t) {
			return "";
		}					
	}
	
	public static int getIntValue(IInfoObject iObj, String tag) {
		return getIntValue(iObj.properties(), tag);
	}
	
	public static boolean getBoolValue(IInfoObject iObj, String tag) {
		return getBoolValue(iObj.properties(), tag);					
	}		
	
	public static String getStringValue(IInfoObject iObj, String tag) {
		return getStringValue(iObj.properties(), tag);					
	}
	
	/**
	 * Returns the date value of the given property in milliseconds
	 */
	public static long getDateInMilliseconds(IProperties props, String tag) {
		// Unlike the getters above, this has no catch, so a null property or a value that is not a
		// Date throws to the caller.
		Date d = (Date)props.getProperty(tag).getValue();
		return d.getTime();			
	}
		
	// Path object
	public static class Path {
		/**
		 * The folder names joined with "/"; it stays empty when nothing was resolved, like items
		 * and parentIds, so callers need no null checks.
		 */
		public String path 		= "";
		public String[] items	= new String[0];
		public int[] parentIds	= new int[0];
	}
	public static Path extractPath(IInfoObject iObj) throws Exception {
		return extractPath(iObj.properties().getProperty("SI_PATH"));
	}
	
	public static Path extractPath(IProperty prop) throws Exception {
		Path path  = new Path();
		Vector<String> items = new  Vector<String>();
		
		// A null property returns an empty Path.
		if (prop != null) {
			IProperties pathProps = (IProperties)prop.getValue();
			
			int numFolders = 0;
			boolean isFirst = true;
			int i = 0;
			if (pathProps != null) {
				numFolders = getIntValue(pathProps, "SI_NUM_FOLDERS");
				path.parentIds = new int[numFolders];
				if (numFolders != 0) {
					// Walks from the highest number down to 1, filling from index 0. For example,
					// with three folders, SI_FOLDER_ID3, 2 and 1 go into parentIds[0..2], and the
					// path becomes "name3/name2/name1".
					for (int x = numFolders; x >= 1; x--) {
						String tagId = "SI_FOLDER_ID"+x;
						path.parentIds[i++] = getIntValue(pathProps, tagId);
							
						String tag = "SI_FOLDER_NAME"+x;
						
						// The isFirst flag keeps a separator off the front of the path.
						if (!isFirst)
							path.path += "/";
						
						String item = getStringValue(pathProps, tag);
						path.path += item;
						items.add(item);
							
						isFirst = false;
					}
				}
			}
		}
		path.items = items.toArray(new String[0]);
		return path;
	}
	
	/**
	 * Queries the repository for the SI_PATH of the given object and returns its absolute path and parent ids.
	 * @param folderID the SI_ID of the object
	 * @param tableName the table to query
	 * @param progID the SI_PROGID of the object
	 * @return the absolute path, or an empty path if the object is not found
	 */	
	public Path getAbsolutePath(int folderID, String tableName, String progID) throws Exception {
		Path path  = new Path();
		StringBuffer query = new StringBuffer();
		query.append("SELECT SI_PATH FROM ");
		query.append(tableName);
		query.append(" WHERE SI_PROGID='");
		query.append(progID);
		query.append("' AND SI_ID = ");
		query.append(Integer.toString(folderID));
		IInfoObjects iObjs = execute(query.toString());
		// Zero results, or more than one, return the empty Path.
		if (iObjs != null && iObjs.size() == 1) {
			IInfoObject iObj = (IInfoObject)iObjs.get(0);
			IProperty prop = iObj.properties().getProperty("SI_PATH");
			IProperties pathProps = (IProperties)prop.getValue();
			
			int numFolders = 0;
			boolean isFirst = true;
			int i = 0;
			if (pathProps != null) {
				numFolders = getIntValue(pathProps, "SI_NUM_FOLDERS");
				if (numFolders != 0) {
					// add 2 - one for folder and one for document
					path.parentIds = new int[numFolders+2];
					for (long x = numFolders; x >= 1; x--) {
						String tagId = "SI_FOLDER_ID"+x;
						path.parentIds[i++] = getIntValue(pathProps, tagId);
							
						String tag = "SI_FOLDER_NAME"+x;
						
						if (!isFirst)
							path.path += "/";
						
						String item = getStringValue(pathProps, tag);
						path.path += item;
							
						isFirst = false;
					}
				}
			}
			
			// Folder names were read, so a separator goes before the object's own title.
			if (!isFirst)
				path.path += "/";
			else
				// no parent folders: still make room for the object itself
				path.parentIds = new int[2];
			// The object's own id follows the folder ids. For example, folders with ids 10 and 5
			// give parentIds {10, 5, id, 0}, since only one of the two extra slots is filled.
			path.parentIds[i++] = iObj.getID();
			// With folders A and B the path reads "A/B/title"; with no folders it is just the
			// title.
			path.path += iObj.getTitle();
		}
		return path;
	}
}
