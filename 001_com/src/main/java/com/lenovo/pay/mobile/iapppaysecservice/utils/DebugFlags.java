/*
 * Holds one global, mutable debug switch, which starts off false.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

/** The SDK's debug switch: set by PayProxy.init (sdkType 0 is the test mode). */
public class DebugFlags {
	public static boolean isDebug = false;
}
