/*
 * Turns install message codes into callback results on the looper it was built with. 5000 becomes
 * onResult(1) and 5001 becomes onResult(0); other codes, or a null callback, are ignored.
 */
package com.lenovo.pay.install;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class InstallHandler extends Handler {
	final ApkInstallChecker installChecker;

	public InstallHandler(ApkInstallChecker installChecker, Looper looper) {
		super(looper);
		this.installChecker = installChecker;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 5001: // install failed or timed out
			if (installChecker.resultCallback != null) {
				installChecker.resultCallback.onResult(0);
			}
			break;
		case 5000: // install succeeded
			if (installChecker.resultCallback != null) {
				installChecker.resultCallback.onResult(1);
			}
			break;
		default:
			break;
		}
	}
}
