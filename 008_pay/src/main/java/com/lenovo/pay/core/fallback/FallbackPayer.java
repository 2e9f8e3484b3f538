/*
 * Lazy singleton whose launch picks one of two bundled account packages by the installed account
 * service's signing key, then starts its install.
 */
package com.lenovo.pay.core.fallback;

import android.app.Activity;

import com.lenovo.pay.device.LenovoPayUtils;

/**
 * Used when the account app is missing or too old to charge: installs the account app that ships
 * with the SDK, the ZUK one where the installed app is signed with the ZUK key.
 */
public final class FallbackPayer {
	private static FallbackPayer instance;

	public static synchronized FallbackPayer getInstance(Activity activity) {
		if (instance == null) {
			instance = new FallbackPayer();
		}
		return instance;
	}

	public final void launch(Activity activity) {
		// A missing or unreadable account package makes this check false, so the default bundled
		// package is installed.
		if (LenovoPayUtils.isLsfSignedWithKeyTwo(activity)) {
			LenovoPayUtils.copyAndInstallZukApk(activity);
		} else {
			LenovoPayUtils.copyAndInstallOucApk(activity);
		}
	}
}
