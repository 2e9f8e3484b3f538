/*
 * One shared instance picks a server page and a fresh reply object from the request's class, then
 * runs each post on its own new thread and delivers the reply on the activity's UI thread. The CP
 * private key is its only shared state. Call setCpPrivateKey before sending a pay request, because
 * the worker thread reads the key when it signs.
 */
package com.lenovo.pay.core;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.core.util.Signer;
import com.lenovo.pay.device.LenovoPayUtils;
import com.lenovo.pay.device.Logger;
import com.lenovo.pay.fee.ConfigResponse;
import com.lenovo.pay.response.BalanceResponse;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.PlainResponse;
import com.lenovo.pay.response.SignResponse;
import com.lenovo.pay.response.UserResponse;
import com.lenovo.pay.service.HttpRequester;
import com.lenovo.pay.service.HttpResponse;
import com.lenovo.pay.service.request.BaseRequest;
import com.lenovo.pay.service.request.ConfigRequest;
import com.lenovo.pay.service.request.OrderQueryRequest;
import com.lenovo.pay.service.request.PayRequest;
import com.lenovo.pay.service.request.UserInfoRequest;

import java.util.Hashtable;

/**
 * Posts each request as JSON through HttpRequester to its page of the pay server on a worker
 * thread, and hands the parsed reply to the callback on the UI thread. The page and the reply type follow the request
 * type; a pay request carries a "sign" header made with the CP's private key. A request that gets
 * no readable reply comes back with result code -1.
 */
public final class RequestManager {
	private static final RequestManager instance = new RequestManager();
	private String cpPrivateKey = "";

	public static RequestManager getInstance() {
		return instance;
	}

	public final void setCpPrivateKey(String cpPrivateKey) {
		this.cpPrivateKey = cpPrivateKey;
	}

	public final void send(final Activity activity, final BaseRequest request, final Callback callback) {
		final String page;
		final BaseResponse response;
		if (request instanceof ConfigRequest) {
			page = "mobile_cache.xhtml";
			response = new ConfigResponse();
		} else if (request instanceof UserInfoRequest) {
			page = "mobile_check_balance.xhtml";
			response = new UserResponse();
		} else if (request instanceof PayRequest) {
			page = "mobile_pay.xhtml";
			response = new BalanceResponse();
		} else if (request instanceof OrderQueryRequest) {
			page = "mobile_create_order.xhtml";
			response = new PlainResponse();
		} else {
			// Every request class not matched above falls through to this page and gets a
			// SignResponse.
			page = "st_pressure_tight_for_sdk.xhtml";
			response = new SignResponse();
		}
		final String url = LenovoPayUtils.getPayServerUrl(activity) + page;
		new Thread(new Runnable() {
			public void run() {
				try {
					String body = request.toJsonString();
					// Only the pay page is signed, over the exact body that is posted. For other
					// pages sign stays null, so no header is added.
					String sign = "mobile_pay.xhtml".equals(page) ? Signer.sign(body, cpPrivateKey, "utf-8") : null;
					Hashtable header = new Hashtable();
					if (!TextUtils.isEmpty(sign)) {
						header.put("sign", sign);
					}
					HttpResponse reply = new HttpRequester().post(url, body, header);
					response.parse(reply == null ? null : reply.getBody());
				} catch (Exception e) {
					Logger.error(url + ": " + e);
					// Errors from serialising, signing, posting or parsing all end here, so the
					// callback still fires.
					response.setResultCode(-1);
				}
				// Both paths reach this point, so the callback runs once per send, on the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						callback.onResponse(response);
					}
				});
			}
		}).start();
	}
}
