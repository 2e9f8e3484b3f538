/*
 * Button listener for the plugin download error dialog; it keeps the PluginDownloader whose
 * download failed.
 */
package com.lenovo.pay.mobile.update;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class PluginCancelListener extends DialogClickListener {
    final PluginDownloader downloader;

    PluginCancelListener(PluginDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onButtonClick() {
    }
}
