/*
 * Runs on the handler's thread when UserIdFetchTask posts message 0. It sends one Init event with
 * device identifiers, the open app id, the fetched user id and the account user name, then sets
 * AnalyticsHelper.initialized so that later messages do nothing.
 */
package com.lenovo.pay.stats;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;

final class InitHandler extends Handler {
	
	@Override
	public final void handleMessage(Message msg) {
		// Only what == 0 is handled; the obj that UserIdFetchTask attaches is never read.
		switch (msg.what) {
			case 0 :
				if (!AnalyticsHelper.initialized) {
					ParamMap paramMap = new ParamMap();
					paramMap.put(1,"did", ToolUtils.getTerminalId(AnalyticsHelper.context));
					paramMap.put(2,"imei1", ToolUtils.getImei(AnalyticsHelper.context));
					paramMap.put(3,"mac", ToolUtils.getMacAddress(AnalyticsHelper.context));
					paramMap.put(4,"androidid",ToolUtils.getAndroidId(AnalyticsHelper.context));
					paramMap.putExtra("openappid", AnalyticsHelper.openAppId);
					// Unlike the track methods, an empty userId is sent as an empty string and
					// does not fall back to PayInfo.
					paramMap.putExtra("lenovoid", TextUtils.isEmpty(AnalyticsHelper.userId) ? "" : AnalyticsHelper.userId);
					LogUtil.e("联想统计：SDK初始化 ……init lenovoID="+AnalyticsHelper.userId);
					paramMap.putExtra("SPECIAL_V_NAME", "LenovoGameCenter2.6.3");
					paramMap.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
					paramMap.putExtra("SPECIAL_V_CODE", "1");
					paramMap.putExtra("SPECIAL_CHANNEL", "lestore");
					String lenovoName = LenovoIDApi.getUserName(AnalyticsHelper.context);
					AnalyticsTracker.getInstance()
							.trackEvent("GameCenterEvent","Init", lenovoName, 0,
									paramMap);
					AnalyticsHelper.initialized = true;
					LogUtil.e("联想统计：SDK开始事件 ……  LenovoName:"+lenovoName);
				}
				break;
			default :
				break;
			
		}
	}
}
