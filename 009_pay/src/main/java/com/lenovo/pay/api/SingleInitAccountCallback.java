/*
 * Account callback for the single-mode path. Its singleMode field holds the checkIsOnline flag
 * given to singleInit, and PayInitializer setup runs only when that flag is true; otherwise init
 * ends after plugin info is stored.
 */
package com.lenovo.pay.api;

import android.app.Activity;

import com.lenovo.pay.service.PayInitializer;

final class SingleInitAccountCallback implements IAccountCallback {

	final boolean singleMode;
	final Activity activity;
	final String appId;
	
	SingleInitAccountCallback(boolean singleMode,Activity activity, String appId) {
		this.singleMode = singleMode;
		this.activity = activity;
		this.appId = appId;
	}

	@Override
	public final void onCallBackForApp(int requestCode, String requestSign, String responseCode) {
		if(singleMode){
			PayInitializer payInitializer = new PayInitializer(activity);		
			payInitializer.init(activity,appId, new NoopSingleInitAccountCallback(this));
		}
	}

}
