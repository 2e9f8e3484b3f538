/*
 * Receives status reports from the download thread for one ApkDownloader and turns them into
 * dialog updates, an install and caller callbacks. On success it dismisses the progress dialog,
 * clears downloadData, optionally installs the file and notifies with 0. A progress report updates
 * the dialog's percentage. Any other status is a failure: the caller is notified with that status
 * and an error dialog chosen by download type is shown. Clearing downloader.downloadData marks the
 * download as finished, so the first check drops later reports.
 */
package com.lenovo.pay.mobile.apkupdate;

import com.lenovo.pay.mobile.dialog.ProgressDialogHelper;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.HttpDownloadCallback;
import com.lenovo.pay.mobile.utils.HttpDownloadData;
import com.lenovo.pay.mobile.utils.HttpDownloadConst;
import com.lenovo.pay.mobile.utils.ResourceProxy;

final class DownloadProgressCallback implements HttpDownloadCallback{
	final ApkDownloader downloader;
	final boolean installAfterDownload;
	DownloadProgressCallback(ApkDownloader downloader, boolean installAfterDownload) {
		this.downloader = downloader;
		this.installAfterDownload = installAfterDownload;
	}

	public void finishCallback(HttpDownloadData downloadData, int downloadStatus) {
		// Once success or failure has cleared downloadData, any further report is ignored.
		if (downloader.downloadData == null) {
			return;
		}
		
		switch (downloadStatus) {
			// 下载完成
			case HttpDownloadConst.HTTP_REQUEST_SUCCESS:
				ProgressDialogHelper.dismiss();
				if (downloader.downloadData != null) {
					downloader.downloadData = null;
				}
				if (installAfterDownload) {
					// The path comes from the reported data object, because the downloader's own
					// field was set to null just above.
					ApkDownloader.installApk(downloader.context, downloadData.getFileSavePath());
				}
				downloader.notifyCallback();
				break;
			// 下载进度更新
			case HttpDownloadConst.HTTP_PROCESS:
				// The progress is read from the downloader's own data object, which the check at
				// the top guarantees is non-null.
				int percent = downloader.downloadData.getDownloadProgress();
				ProgressDialogHelper.setProgress2(downloader.context, percent);
				break;
			// The callback receives the raw failing status, so InstallAfterDownloadCallback, which
			// acts only on 0, does nothing.
			default:
				ProgressDialogHelper.dismiss();
				if (downloader.downloadData != null) {
					downloader.downloadData = null;
				}
				if (downloader.callback != null){
					downloader.callback.onCallBack(downloadStatus);
				}

				// Starts with the type-0 text; types 1 and 2 replace it, and any other type keeps
				// it.
				String message = downloader.context.getResources().getString(
						ResourceProxy.getString(downloader.context, "com_lenovo_pay_error_download_idapk_text"));
				if (downloader.downloadType == 0) {
					message = downloader.context.getResources().getString(
							ResourceProxy.getString(downloader.context, "com_lenovo_pay_error_download_idapk_text"));
				} else if (downloader.downloadType == 1) {
					message = downloader.context.getResources().getString(
							ResourceProxy.getString(downloader.context, "com_lenovo_pay_error_zuk_download_idapk_text"));
				} else if (downloader.downloadType == 2) {
					message = downloader.context.getResources().getString(
							ResourceProxy.getString(downloader.context, "com_lenovo_pay_error_moto_download_idapk_text"));
				}

				// The error dialog cannot be cancelled; only its close button, handled by
				// DownloadRetryCallback, leaves it.
				new UpdateDialog(downloader.context)
						.setMessage(message)
						.setNotCancelable()
						.setNotCanceledOnTouchOutside()
						.setCloseListener(new DownloadRetryCallback(downloader))
						.show();
		}
		
	}
}
