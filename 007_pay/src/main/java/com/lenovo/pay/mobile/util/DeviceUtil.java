/*
 * Adds no members; every static helper comes from ActivityUtils.
 */
package com.lenovo.pay.mobile.util;

/** The game-card page's name for {@link ActivityUtils}. */
public final class DeviceUtil extends ActivityUtils {
	private DeviceUtil() {
	}
}
