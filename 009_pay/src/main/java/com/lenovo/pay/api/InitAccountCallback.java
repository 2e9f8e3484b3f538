/*
 * Runs the full PayInitializer setup for the stored activity and app id once PluginInfoListener
 * reports a successful plugin-info response on the online init path.
 */
package com.lenovo.pay.api;

import android.app.Activity;

import com.lenovo.pay.service.PayInitializer;

final class InitAccountCallback implements IAccountCallback {

	final Activity activity;
	final String appId;
	
	InitAccountCallback(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	@Override
	public final void onCallBackForApp(int requestCode, String requestSign, String responseCode) {
		PayInitializer payInitializer = new PayInitializer(activity);		
		// The nested callback ignores its result, so the chain ends here.
		payInitializer.init(activity, appId, new NoopInitAccountCallback(this));
	}

}
