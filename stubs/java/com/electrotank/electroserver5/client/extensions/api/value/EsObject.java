package com.electrotank.electroserver5.client.extensions.api.value;

import java.util.HashMap;

/**
 * Stand-in for the ElectroServer 5 client library's EsObject (not served by Maven Central): the named values a game
 * server sends, here the integers and strings of a payment info entry.
 */
public class EsObject {
	private final HashMap<String, Object> mValues = new HashMap<String, Object>();

	public int getInteger(String name) {
		return (Integer) mValues.get(name);
	}

	public String getString(String name) {
		return (String) mValues.get(name);
	}

	public void setInteger(String name, int value) {
		mValues.put(name, value);
	}

	public void setString(String name, String value) {
		mValues.put(name, value);
	}
}
