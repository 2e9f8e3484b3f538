/*
 * Handles the plugin-info response requested by PayProxy.fetchPluginInfo. It stores the plugin
 * list, version and config in LsfConfig, then fires the account callback for the next init stage.
 */
package com.lenovo.pay.api;

import com.lenovo.pay.mobile.update.LsfConfig;
import com.lenovo.pay.service.IServiceListener;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.PluginInfoResponse;
import com.lenovo.pay.stats.AnalyticsHelper;

final class PluginInfoListener implements IServiceListener {

	final IAccountCallback callback;

	PluginInfoListener(IAccountCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onPostExeute(BaseResponse response) {
		// On a null response or a nonzero result code only a failure event is recorded; the
		// account callback never runs, so init stops here.
		if (null == response || response.getResultCode() != 0) {
			AnalyticsHelper.trackError("get_plugininfo", "fail", null);
			return;
		}
		AnalyticsHelper.trackError("get_plugininfo", "ok", null);

		PluginInfoResponse pluginInfoResponse = (PluginInfoResponse) response;
		LsfConfig.getInstance().setPluginList(pluginInfoResponse.getPluginList());
		LsfConfig.getInstance().setPluginVersion(pluginInfoResponse.getPluginVersion());
		LsfConfig.getInstance().setPluginConfig(pluginInfoResponse.getPluginConfig());

		callback.onCallBackForApp(0, "", "");
	}

	@Override
	public final void finishProgressDialog() {
	}

}
