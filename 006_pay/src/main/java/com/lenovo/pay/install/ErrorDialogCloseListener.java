/*
 * Keeps the ApkDownloader it was made with; onAction is final and empty, so a click only closes
 * the dialog as the base class does.
 */
package com.lenovo.pay.install;

import com.lenovo.pay.core.listener.DialogClickListener;

/**
 * Close button of the download-failed dialog; it adds no action of its own.
 */
final class ErrorDialogCloseListener extends DialogClickListener {
	final ApkDownloader downloader;

	ErrorDialogCloseListener(ApkDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final void onAction() {
	}
}
