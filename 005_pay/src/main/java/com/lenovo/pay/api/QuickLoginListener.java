/*
 * Resumes a payment after quick login. It keeps the proxy, activity, parsed params and handler
 * from startpay and, when login finishes, starts the proxy's PayController on the UI thread. Which
 * start call runs depends on PayProxy.initialized at that moment, not at the time login began.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.service.PayInitializer;
import com.lenovo.pay.service.SdkInitializer;

import java.util.Map;

final class QuickLoginListener implements OnAuthenListener {
	final PayProxy proxy;
	final Activity activity;
	final Map params;
	final Handler handler;

	QuickLoginListener(PayProxy payProxy, Activity activity, Map params,
			Handler handler) {
		this.proxy = payProxy;
		this.activity = activity;
		this.params = params;
		this.handler = handler;
	}

	/**
	 * The cashier starts on the UI thread either way (009's on PayInitializer's cache); without a
	 * sign-in it ends with 1002.
	 */
	public void onFinished(boolean success, String st) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (PayProxy.initialized)
					proxy.payHandler.startPay(activity, PayInitializer.getCacheResponse(), params, proxy);
				else
					proxy.payHandler.init(activity, SdkInitializer.getCachedConfig(), params, proxy);
			}
		});
	}
}
