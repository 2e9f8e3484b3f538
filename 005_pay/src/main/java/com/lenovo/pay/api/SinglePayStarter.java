/*
 * Continues a single-mode payment once ApkInstallChecker reports a status: it either launches the
 * payment activity with the request or fails the payment through the app callback. The launch path
 * repeats LenovoPayApi.pay's normal-mode steps, including the start event and the enter and exit
 * animations.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.mobile.utils.ResourceProxy;

final class SinglePayStarter implements IApkCheckResultCallback
{
	final PayRequest request;
	final String payKey;
	final IPayResultCallback callback;
	final Activity activity;
	
	SinglePayStarter(PayRequest request, String payKey, IPayResultCallback callBack, Activity activity)
	{
		this.request = request;
		this.payKey = payKey;
		this.callback = callBack;
		this.activity = activity;
	}
	
	public final void onResult(int status)
	{
		// Only status 1 starts the payment. Any other status ends the pay as failed.
		if (1 == status)
		{
			AnalyticsReporter.reportEvent("call_startpay");
			
			// These statics must be set before startActivity, because PayManagerActivity's
			// onCreate reads them rather than the input_param extra.
			LenovoPayApi.mParamUrl = request.genSignedUrlParamString(this.payKey);
			LenovoPayApi.m_iAppCallbackListener = callback;
			
			Intent intent = new Intent(activity, PayManagerActivity.class);
			intent.putExtra("input_param", LenovoPayApi.mParamUrl);
			activity.startActivity(intent);
	        activity.overridePendingTransition(ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_enter"),
	                ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_exit"));
		}
		else
		{
			callback.onPayResult(LenovoPayApi.PAY_FAIL, null, null);
		}
	}
}
