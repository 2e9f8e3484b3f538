/*
 * Turns download status codes into UI steps for an ApkDownloader. A progress code updates the
 * progress dialog. Success closes the dialog, may start the installer, and reports 0 to the
 * owner's listener. Any other code closes the dialog, passes the raw code to the listener, and
 * shows an error dialog whose text depends on the owner's variant. Both end paths clear
 * owner.downloader, so any later code is ignored.
 */
package com.lenovo.pay.install;

import com.lenovo.pay.dialog.ProgressDialog;
import com.lenovo.pay.dialog.UpdateDialog;
import com.lenovo.pay.download.DownloadStatusListener;
import com.lenovo.pay.download.DownloadTask;
import com.lenovo.pay.download.ResourceIds;
import com.lenovo.pay.mobile.utils.HttpDownloadConst;

final class ApkDownloadCallback implements DownloadStatusListener {
	final ApkDownloader owner;
	final boolean installOnComplete;
	ApkDownloadCallback(ApkDownloader paramApkDownloader,
			boolean installOnComplete) {
		this.owner = paramApkDownloader;
		this.installOnComplete = installOnComplete;
	}

	public final void onStatus(DownloadTask downloadtask, int status) {
		// A null downloader means the download has already finished or failed, so late messages do
		// nothing.
		if (owner.downloader == null) {
			return;
		}
		switch (status) {
		case HttpDownloadConst.HTTP_REQUEST_SUCCESS:
			ProgressDialog.dismiss();
			if (owner.downloader != null) {
				owner.downloader = null;
			}
			if (this.installOnComplete) {
				ApkDownloader.installApk(owner.context,
						(downloadtask).getFilePath());
			}
			owner.notifyComplete();
			break;
		case HttpDownloadConst.HTTP_PROCESS:
			// Progress is read from the owner's task as a 0-100 percentage.
			int progress = owner.downloader.getProgress();
			ProgressDialog.setProgress2(owner.context, progress);
			
			break;
		default:
			ProgressDialog.dismiss();
			if (owner.downloader != null) {
				owner.downloader = null;
			}
			if (owner.listener != null) {
				owner.listener.onResult(status);
			}
			// The default text covers variant 0 and any variant outside 0-2; variants 1 and 2 get
			// their own strings.
			String tips = owner.context.getResources().getString(ResourceIds.getStringId(owner.context, "com_lenovo_pay_error_download_idapk_text"));
			if (owner.variant == 0) {
				tips = owner.context.getResources().getString(ResourceIds.getStringId(owner.context, "com_lenovo_pay_error_download_idapk_text"));
			} else if (owner.variant == 1) {
				tips = owner.context.getResources().getString(ResourceIds.getStringId(owner.context, "com_lenovo_pay_error_zuk_download_idapk_text"));
			} else if (owner.variant == 2) {
				tips = owner.context.getResources().getString(ResourceIds.getStringId(owner.context, "com_lenovo_pay_error_moto_download_idapk_text"));
			}
			// The error dialog is made non-cancelable and ignores outside touches. Its closing is
			// handed to ErrorDialogCloseListener along with the owner.
			new UpdateDialog(owner.context)
			.setMessage(tips)
			.setNotCancelable()
			.disableOutsideTouch()
			.setCloseListener(new ErrorDialogCloseListener(owner))
			.show();
			
			break;
		}
	}
}
