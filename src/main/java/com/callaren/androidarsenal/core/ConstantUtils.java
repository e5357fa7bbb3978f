/*
 * Reads a public static String field of a given class by name through reflection, optionally
 * parsing its value as a JSON string array with Gson; any reflection or cast failure returns null.
 */
package com.callaren.androidarsenal.core;

import com.google.gson.Gson;

public class ConstantUtils {

	public String[] getStringArray(String fieldName, Class c) {
		final Gson gson = new Gson();
		String json;

		try {
			java.lang.reflect.Field field = c.getField(fieldName);
			json  = (String) field.get(null);
		}
		catch(Exception e) {
			return null;
		}

		String[] tagArray;
		tagArray = gson.fromJson(json, String[].class);

		return tagArray;
	}

	public String getString(String fieldName, Class c){
		try {
			java.lang.reflect.Field field = c.getField(fieldName);
			return  (String) field.get(null);
		}
		catch(Exception e) {
			return null;
		}
	}
}
