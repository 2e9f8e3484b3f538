package com.lenovo.pay.api;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

import java.util.Map;

/**
 * Carries the proxy, activity, parsed params and handler that startpay held when quick login
 * began.
 */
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
}
