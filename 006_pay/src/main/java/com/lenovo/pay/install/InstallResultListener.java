/*
 * Links the download result to installation. An Integer result of 0 calls startInstall on the
 * task's checker, and any other value does nothing.
 */
package com.lenovo.pay.install;

import com.lenovo.pay.core.callback.DownloadResultListener;

final class InstallResultListener implements DownloadResultListener {
	final ApkInstallTask installTask;

	InstallResultListener(ApkInstallTask installTask) {
		this.installTask = installTask;
	}

	@Override
	public final void onResult(Object object) {
		int sucess = (Integer) object;
		if (sucess == 0) {
			installTask.installChecker.startInstall();
		}
	}
}
