/*
 * On click, builds an ApkDownloader from the checker's context, install type, download URL and
 * update version code. It starts that downloader with a false flag and an InstallResultListener
 * that wraps this task.
 */
package com.lenovo.pay.install;

import com.lenovo.pay.core.listener.DialogClickListener;

/**
 * The update dialog's button: downloads the account app, then installs it.
 */
final class ApkInstallTask extends DialogClickListener {
	final ApkInstallChecker installChecker;

	ApkInstallTask(ApkInstallChecker installChecker) {
		this.installChecker = installChecker;
	}

	@Override
	public final void onAction() {
		new ApkDownloader(installChecker.context, installChecker.installType, installChecker.downloadUrl,
				installChecker.updateVersionCode).start(new InstallResultListener(this), false);
	}
}
