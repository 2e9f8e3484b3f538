/*
 * Process-wide flags held in mutable static fields. They are not persisted, so each new process
 * starts with all of them false.
 */
package com.lenovo.pay.mobile.util;

/** Settings of one run of the SDK. */
public final class AppConfig {
	/** Set by PayEntry.start: true for envVersion 0. */
	public static boolean debugMode = false;
	/** The cashier pages use their landscape layouts. */
	public static boolean isLandscape = false;
	/**
	 * Set and read apart from isLandscape; nothing here links the two.
	 */
	public static boolean landscapeMode = false;
	public static boolean isTablet = false;
	/** Card pay takes the built-in card configuration instead of the downloaded one. */
	public static boolean useDefaultCardConfig = false;

	private AppConfig() {
	}
}
