package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.update.PluginDownloader;

/**
 * Confirm action of the plugin update tip. It downloads with the download URL and timestamp from the last
 * update response.
 */
final class PluginDownloadAction extends DialogClickListener {

	final ApkChargeManager manager;

	PluginDownloadAction(ApkChargeManager apkChargeManager) {
		manager = apkChargeManager;
	}

	@Override
	public final void onClick() {
		PluginDownloader downloader = null;
		int updateType = manager.updateType;
		downloader = new PluginDownloader(manager.host.activity,
				manager.downloadUrl, manager.apkTimestamp);
		downloader.start(new PluginDownloadCallback(this));
		return;
	}
}
