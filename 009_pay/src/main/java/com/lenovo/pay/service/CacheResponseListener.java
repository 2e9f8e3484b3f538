/*
 * Applies the result of the mobile_cache request made by PayInitializer.requestCacheConfig. On a
 * zero retCode it stores the response in the static PayInitializer.cacheResponse, copies balance,
 * points and account name into the PayInfo singleton, saves config and channel-list versions to
 * preferences, and reports to the init listener. On any other outcome it reports -1 with no
 * account data. It is called from HttpRequestTask.onPostExecute, which AsyncTask runs on the UI
 * thread.
 */
package com.lenovo.pay.service;

import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.stats.AnalyticsHelper;

import java.util.Map;

final class CacheResponseListener implements IServiceListener {
	final IInitListener initListener;
	final PayInitializer payInitializer;

	CacheResponseListener(PayInitializer payInitializer,
			IInitListener initListener) {
		this.payInitializer = payInitializer;
		this.initListener = initListener;
	}

	public final void onPreExecute() {
	}

	public final void finishProgressDialog() {
	}

	public final void onPostExeute(BaseResponse response) {
		// Cleared first so that a null or failed response leaves getCacheResponse returning null
		// rather than an earlier result.
		payInitializer.cacheResponse = null;
		if (response != null
				&& response.getRetCode() == 0) {
			AnalyticsHelper.trackError("mobile_cache", "ok", null);
			payInitializer.cacheResponse = (com.lenovo.pay.service.message.response.CacheResponse) response;

			com.lenovo.pay.service.message.response.CacheResponse cacheResponse = (com.lenovo.pay.service.message.response.CacheResponse) response;
			// A negative balance leaves the previous balance and points in PayInfo untouched;
			// points are cast to int when copied.
			if (cacheResponse.getAccountInfo().getBalance() >= 0.0D) {
				PayInfo.getInstance().setBalance(
						cacheResponse.getAccountInfo().getBalance());
				PayInfo.getInstance().setPoints(
						(int) cacheResponse.getAccountInfo().getPoints());
			}
			PayInfo.getInstance().setAccountName(
					payInitializer.cacheResponse.getAccountInfo().getAccountName());

			// When the server sends a config map, its version is saved so the next
			// requestCacheConfig sends it as CfgVersion; an empty map still updates the version
			// but writes no entries.
			if (cacheResponse.getCfgMap() != null) {
				payInitializer.preferences.put("CfgVersion",
						cacheResponse.getCfgVersion());
				Map cfgVersionMap = cacheResponse.getCfgMap();

				if (cfgVersionMap != null && cfgVersionMap.size() > 0) {
					payInitializer.preferences.putMap(cfgVersionMap);
				}
			}

			// A non-empty channel list replaces the saved ChannelList together with its version;
			// otherwise the saved string (empty if none was ever saved) is put back into the
			// response, so getCacheResponse still offers the last known list.
			if (cacheResponse.getChannels().size() > 0) {
				payInitializer.preferences.put("AppCfgVersion",
						cacheResponse.getAppCfgVersion());
				String channelList = cacheResponse.getChannelList();
				payInitializer.preferences.put("ChannelList", channelList);
			} else {
				String mChannelList = payInitializer.preferences.getString(
						"ChannelList", "");
				cacheResponse.setChannelList(mChannelList);
			}

			if (initListener != null)
				initListener.onAfterInit(cacheResponse
								.getRetCode(), payInitializer.cacheResponse.getAccountInfo()
								.getAccountName(), PayInfo.getInstance().accountId);
			return;
		} else {
			// A null response or any non-zero retCode, including -2 and -99 from HttpRequestTask,
			// is reported to the listener as -1 with a null account name and id.
			com.lenovo.pay.service.message.response.ErrorResponse haveToStop = new com.lenovo.pay.service.message.response.ErrorResponse();
			haveToStop.setRetCode(-1);
			if (initListener != null)
				initListener.onAfterInit(
					haveToStop.getRetCode(), null, null);
			return;
		}
	}
}
