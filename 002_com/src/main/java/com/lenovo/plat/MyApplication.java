/*
 * Lazily created singleton that holds payment state shared across the SDK: the application
 * context, appID, sdk type, access token, channel, result flags and the PayController registered
 * by init. PayProxy fills it during init and startpay, and other code reads it back through
 * getInstance.
 */
package com.lenovo.plat;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;

public class MyApplication {

	// 单例
	private static MyApplication instance;

	private PayController payActivity;

	public static int isDownResFinished = 0;
	public boolean mPayResult = false; // 支付结果
	public String mAppID; // 平台的appID

	public int mSdkType; // 0测试；1正式
	public boolean mHasCall3rd = false; // 支付后是否已回调3party
	public String mAccessToken;

	private String channel;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public static MyApplication getInstance() {
		if (instance == null)
			instance = new MyApplication();
		return instance;
	}

	private MyApplication() {
	}

	public void init(PayController payActivity) {
		this.payActivity = payActivity;
	}

	public PayController getPayActivity() {
		return payActivity;
	}

	public Context getContext() {
		return mAppcontext;
	}

	public Context mAppcontext;

}
