/*
 * Non-instantiable holder that returns the shared ApkInstallChecker for a context.
 */
package com.lenovo.pay.core.check;

import android.content.Context;

import com.lenovo.pay.install.ApkInstallChecker;

/**
 * The account-app check before a single-player pay: 006's ApkInstallChecker does the work (update
 * info, update dialog, download, install), and its check reports 1 to the callback once the app
 * is there, 0 when the install fails.
 */
public final class ApkPayChecker {
	private ApkPayChecker() {
	}

	/**
	 * Returns whatever instance ApkInstallChecker keeps for this context; this class holds no
	 * state.
	 */
	public static ApkInstallChecker getInstance(Context context) {
		return ApkInstallChecker.getInstance(context);
	}
}
