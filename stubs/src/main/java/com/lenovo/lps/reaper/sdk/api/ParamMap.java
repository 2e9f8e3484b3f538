package com.lenovo.lps.reaper.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the reaper analytics SDK: an event's parameters, numbered ones and extras.
 */
public class ParamMap {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void put(int index, String name, String value) {
		values.put(name, value);
	}

	public void putExtra(String name, String value) {
		values.put(name, value);
	}

	public Map<String, String> values() {
		return values;
	}

	public String toString() {
		return values.toString();
	}
}
