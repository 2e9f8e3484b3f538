package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.update.PluginDownloader;

/**
 * Confirm action of the plugin download tip. It starts the download with the manager's current
 * downloadUrl and apkTimestamp.
 */
final class PluginPayAction extends DialogClickListener {

	final ApkChargeManager manager;

	PluginPayAction(ApkChargeManager apkChargeManager) {
		manager = apkChargeManager;
	}

	@Override
	public final void onClick() {
		PluginDownloader downloader = null;
		int updateType = manager.updateType;
		downloader = new PluginDownloader(manager.host.activity, manager.downloadUrl,
				manager.apkTimestamp);
		downloader.start(new ResultIntegerCallback(this));
		return;
	}
}
