/*
 * Keeps process-wide payment state in one lazily created instance: the context, app ID and SDK
 * type that PayProxy.init writes, and a cashier stored by init and read back by getPayActivity.
 * The private constructor leaves getInstance as the only way to obtain it.
 */
package com.lenovo.plat;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;

public class MyApplication {

	private static MyApplication instance = null;
	private PayCashier payActivity = null;
	private String channel;
	public String mAccessToken;
	public Context mAppcontext;
	public String mAppID;
	public int mSdkType;
	public static int isDownResFinished = 0;
	public boolean mPayResult = false;
	public boolean mHasCall3rd = false;

	public String getChannel() {
		return this.channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public static MyApplication getInstance() {
		if (null == instance)
			instance = new MyApplication();
		return instance;
	}

	public void init(PayCashier payCenterActivity) {
		this.payActivity = payCenterActivity;
	}

	public PayCashier getPayActivity() {
		return this.payActivity;
	}

	public Context getContext() {
		return this.mAppcontext;
	}

	private MyApplication() {
	}
}
