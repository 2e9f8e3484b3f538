/*
 * A process-wide holder for five strings the cashier reads later. Its setters and getters only
 * store and return them, with no checks or locking, so each value reads null until its setter has
 * run.
 */
package com.lenovo.lsf.pay;

/**
 * The cashier's settings for this process: the pay app id and secret, the sms ids and the WeChat
 * app id, set by the cashier screens from the charge parameters they are started with.
 */
public class PayManager {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static PayManager instance = new PayManager();
	private String mPayAppId;
	private String mPaySecret;
	private String mSmsAppId;
	private String mSmsMerId;
	private String mWxAppId;

	public static PayManager getInstance() {
		return instance;
	}

	public String getmPayAppId() {
		return mPayAppId;
	}

	public void setmPayAppId(String payAppId) {
		mPayAppId = payAppId;
	}

	public String getmPaySecret() {
		return mPaySecret;
	}

	public void setmPaySecret(String paySecret) {
		mPaySecret = paySecret;
	}

	public String getmSmsAppId() {
		return mSmsAppId;
	}

	public void setmSmsAppId(String smsAppId) {
		mSmsAppId = smsAppId;
	}

	public String getmSmsMerId() {
		return mSmsMerId;
	}

	public void setmSmsMerId(String smsMerId) {
		mSmsMerId = smsMerId;
	}

	public String getmWxAppId() {
		return mWxAppId;
	}

	public void setmWxAppId(String wxAppId) {
		mWxAppId = wxAppId;
	}
}
