/*
 * Handles the config response. On code 0 it caches the response in CashierStarter.cachedConfig and
 * copies balance and user id into AppInfo. It also persists the config map and the channel list
 * together with their versions, then passes the result code to the ErrorCallback. On a null
 * response or a non-zero code it reports -1 instead.
 */
package com.lenovo.pay.flow;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.ConfigResponse;

import java.util.Map;

/** 配置下载完成后的回调方法。
 * 
 *
 */
final class ConfigResultListener implements ResultCallback {
	final ErrorCallback callback;
	final CashierStarter starter;
	
	ConfigResultListener(CashierStarter me, ErrorCallback callback) {
		this.starter = me;
		this.callback = callback;
	}

	/** 配置获取完成。
	 * 
	 */
	public final void onResult(BaseResponse resp) {
		// Cleared first so getCachedConfig cannot return an older config after this load fails.
		CashierStarter.cachedConfig = null;
		if(resp==null){
			resp = new FailedConfigResult(this);
			resp.setResultCode(-1);
			callback.onError(resp.getResultCode());
			return;
		}
		if (resp.getResultCode() == 0) {
			starter.cachedConfig = (ConfigResponse)resp;
			// A negative balance leaves the AppInfo balance unchanged.
			if (starter.cachedConfig.getUserInfo().getBalance() >= 0){
				AppInfo.getInstance().setBalance(starter.cachedConfig.getUserInfo().getBalance());
			}
			
			AppInfo.getInstance().setUserId(starter.cachedConfig.getUserInfo().getUserId());
			
			// 保存本地配置
			if (starter.cachedConfig.getConfigMap() != null) {
				starter.storage.putString("CfgVersion",
								starter.cachedConfig.getConfigVer());
				Map<String, String> configs =
					starter.cachedConfig.getConfigMap();
				if (configs != null && configs.size() > 0) {
					starter.storage.putAll(configs);
				}
			}
			// When the response carries channels, they are saved along with the app config
			// version. Otherwise the channel list saved by an earlier load is put back into the
			// cached config, or an empty string if none was saved.
			if (starter.cachedConfig.getChannelsWithFlag2() != null) {
				starter.storage.putString("AppCfgVersion",
						starter.cachedConfig.getAppConfigVer());
				String jsonChannels = starter.cachedConfig.getChannelListJson();
				starter.storage.putString("ChannelList", jsonChannels);
			} else {
				String jsonChannels = starter.storage.getString("ChannelList", "");
				starter.cachedConfig.setChannelList(jsonChannels);
			}

			if (callback != null) {
				int resultCode = starter.cachedConfig.getResultCode();
				starter.cachedConfig.getUserInfo().getUserId();
				String stToken = AppInfo.getInstance().stToken;
				callback.onError(resultCode);
			}
			
		} else {
			resp = new FailedConfigResult(this);
			resp.setResultCode(-1);
			callback.onError(resp.getResultCode());
		}
		
		
	}
}
