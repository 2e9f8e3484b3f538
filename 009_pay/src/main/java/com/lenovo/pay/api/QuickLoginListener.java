package com.lenovo.pay.api;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.service.PayInitializer;

import java.util.Map;

/**
 * Passed to the quick login in PayProxy.startpay. It keeps the proxy, activity, parsed params and
 * handler for use after login.
 */
final class QuickLoginListener implements OnAuthenListener {
	final PayProxy parent;
	final Activity activity;
	final Map params;
	final Handler handler;

	QuickLoginListener(PayProxy parent, Activity activity, Map params,
			Handler handler) {
		this.parent = parent;
		this.activity = activity;
		this.params = params;
		this.handler = handler;
	}

	/** After the login the cashier starts on the UI thread, as startpay starts it when online. */
	public void onFinished(boolean success, String st) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				parent.payActivity.startPay(activity, PayInitializer.getCacheResponse(), params, parent);
			}
		});
	}
}
