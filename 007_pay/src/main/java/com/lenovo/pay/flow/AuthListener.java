/*
 * Receives the quick-login result from the ID API and stores the returned ST in AppInfo, or null
 * when login failed. It then asks the owning CashierStarter to load configuration.
 */
package com.lenovo.pay.flow;

import com.lenovo.account.AppInfo;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.util.Logger;

/** 客户端授权完成后的回调代码。
 * 
 *
 */
final class AuthListener implements LenovoIDApi.OnAuthenListener {
	final CashierStarter starter;
	
	AuthListener(CashierStarter me) {
		starter = me;
	}

	/**
	 * 授权完成后将执行本方法。保存ST后加载配置。
	 */
	public final void onFinished(boolean isSuccess, String sToken) {
		
		if (isSuccess) {
    		Logger.log("StartTask", "getLenovoSt success");
    		//返回 成功 sToken。
    		AppInfo.getInstance().setStToken(sToken);
    	} else {
    		Logger.log("StartTask", "getLenovoSt failed");
    		//返回 失败 sToken=null。
    		AppInfo.getInstance().setStToken(null);
    	}
		
		// Runs on both outcomes, so a failed login still loads config, with a null ST stored.
		starter.loadConfig();
	}

}
