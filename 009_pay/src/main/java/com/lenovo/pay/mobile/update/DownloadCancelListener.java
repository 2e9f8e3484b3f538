/*
 * Button listener for the error dialog that ApkDownloadCallback shows; it keeps the ApkDownloader
 * whose download failed.
 */
package com.lenovo.pay.mobile.update;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class DownloadCancelListener extends DialogClickListener {
    final ApkDownloader owner;

    DownloadCancelListener(ApkDownloader downloader) {
        this.owner = downloader;
    }

    @Override
    public final void onButtonClick() {
    }
}
