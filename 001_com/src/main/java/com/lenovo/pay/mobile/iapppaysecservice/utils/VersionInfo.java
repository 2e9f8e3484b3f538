/*
 * A name-to-version table that init fills with a single "Version" entry; each getter reads one
 * slot of the pair.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.util.HashMap;
import java.util.Map;

/** This SDK's version numbers, by name: the general ("3.4.0") and the inner ("340") one. */
public class VersionInfo {
	private static final Map<String, String[]> versions = new HashMap<String, String[]>();

	/**
	 * Until init runs, every name gives "", and so does any name other than "Version".
	 */
	public static void init() {
		versions.put("Version", new String[] { "3.4.0", "340" });
	}

	public static String getGeneralVersion(String name) {
		String[] v = versions.get(name);
		return v == null ? "" : v[0];
	}

	public static String getInnerVersion(String name) {
		String[] v = versions.get(name);
		return v == null ? "" : v[1];
	}
}
