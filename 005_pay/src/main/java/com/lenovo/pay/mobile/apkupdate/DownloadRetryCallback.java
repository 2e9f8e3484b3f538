/*
 * Close-button listener for the download-failure dialog. It holds the downloader, but its onAction
 * body is empty, so pressing the button starts no further work here.
 */
package com.lenovo.pay.mobile.apkupdate;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class DownloadRetryCallback extends DialogClickListener {
	DownloadRetryCallback(ApkDownloader apkdownloader) {
		super();
		this.downloader = apkdownloader;
	}

	final ApkDownloader downloader;

	@Override
	public void onAction() {
	}
}
