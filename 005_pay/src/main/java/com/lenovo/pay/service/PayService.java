/*
 * Singleton that starts each server call. Every method pairs a page name with the request and an
 * empty response object of the matching type. It wraps them with the listener in a RequestHolder
 * and runs a new RequestTask, which fills that response in the background and hands it to the
 * listener. RequestTask reads the session data stored here to sign pay requests. The static
 * UpdateResponse slot is only read and written through its accessors.
 */
package com.lenovo.pay.service;

import android.app.Activity;

import com.lenovo.pay.service.message.request.AppIdRequest;
import com.lenovo.pay.service.message.request.AuthAppRequest;
import com.lenovo.pay.service.message.request.AuthRequest;
import com.lenovo.pay.service.message.request.ConfigRequest;
import com.lenovo.pay.service.message.request.CpOrderRequest;
import com.lenovo.pay.service.message.request.PaymentRequest;
import com.lenovo.pay.service.message.response.BalanceResponse;
import com.lenovo.pay.service.message.response.ConfigResponse;
import com.lenovo.pay.service.message.response.ResultResponse;
import com.lenovo.pay.service.message.response.SignResponse;
import com.lenovo.pay.service.message.response.UpdateResponse;
import com.lenovo.pay.service.message.response.UserInfoResponse;

public final class PayService {

	private static PayService instance = new PayService();
	/**
	 * Passed to RsaSigner.sign with each mobile_pay.xhtml request; stays empty until
	 * setSessionData is called.
	 */
	String sessionData = "";

	// 保存配置信息
	private static UpdateResponse cachedConfig = null;

	public static UpdateResponse getCachedConfig() {
		return cachedConfig;
	}

	public static void setCachedConfig(UpdateResponse cachedConfig) {
		PayService.cachedConfig = cachedConfig;
	}

	private PayService() {
		sessionData = "";
	}

	public final void setSessionData(String sessionData) {
		this.sessionData = sessionData;
	}

	public static synchronized PayService getInstance() {
		return instance;
	}

	public final void fetchCache(Activity activity, ConfigRequest request,
			IServiceListener listener) {
		RequestHolder holder = new RequestHolder(activity, "mobile_cache.xhtml",
				request, new ConfigResponse(), listener);
		// A fresh response object is made for each call, so concurrent calls never share parse
		// state. RequestTask is an AsyncTask, so execute must be called on the UI thread.
		new RequestTask(this, holder).execute(new Void[0]);
	}

	public final void checkBalance(Activity activity, AuthAppRequest request,
			IServiceListener listener) {
		RequestHolder holder = new RequestHolder(activity, "mobile_check_balance.xhtml",
				request, new UserInfoResponse(), listener);

		new RequestTask(this, holder).execute(new Void[0]);
	}

	public final void pay(Activity activity, PaymentRequest request,
			IServiceListener listener) {
		RequestHolder holder = new RequestHolder(activity, "mobile_pay.xhtml",
				request, new BalanceResponse(), listener);
		new RequestTask(this, holder).execute(new Void[0]);
	}



	public final void createOrder(Activity activity, CpOrderRequest request,
			IServiceListener listener) {
		RequestHolder holder = new RequestHolder(activity,
				"mobile_create_order.xhtml", request, new ResultResponse(),
				listener);
		new RequestTask(this, holder).execute(new Void[0]);
	}

	public final void reportPressure(Activity activity, AuthRequest request, IServiceListener listener) {
		// The reply to the pressure report is parsed as a SignResponse.
		RequestHolder holder = new RequestHolder(activity, "st_pressure_tight_for_sdk.xhtml", request, new SignResponse(), listener);
		new RequestTask(this, holder).execute(new Void[0]);
	}

	public final void checkUpdate(Activity activity,
			AppIdRequest request,
			IServiceListener listener) {
		RequestHolder holder = new RequestHolder(activity, "mobile_sdk_update.xhtml",
				request, new UpdateResponse(), listener);
		new RequestTask(this, holder).execute(new Void[0]);
	}

}
