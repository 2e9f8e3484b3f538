/*
 * Close-button listener for the update dialog. It starts an ApkDownloader with the checker's
 * signature type, download URL and update version code, with auto-install turned off.
 * InstallAfterDownloadCallback then lets the checker run the install itself.
 */
package com.lenovo.pay.mobile.apkupdate;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class DownloadStartCallback extends DialogClickListener {
	DownloadStartCallback(ApkInstallChecker checker) {
		super();
		this.owner = checker;
	}

	final ApkInstallChecker owner;

	@Override
	public void onAction() {

		new ApkDownloader(owner.context, owner.signatureType,
				owner.downloadUrl, owner.updateVersionCode)
				.download(
						new InstallAfterDownloadCallback(this), false);
	}

}
