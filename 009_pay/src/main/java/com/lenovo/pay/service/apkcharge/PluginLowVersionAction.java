/*
 * Confirm action of the low-version dialog from PluginChargeResultCallback; it reaches the manager
 * through that callback and opens the same download page.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class PluginLowVersionAction extends DialogClickListener {

	final PluginChargeResultCallback parent;

	PluginLowVersionAction(PluginChargeResultCallback pluginchargeresultcallback) {
		parent = pluginchargeresultcallback;
	}

	@Override
	public final void onClick() {
		parent.manager.openDownloadPage();
	}
}
