/*
 * Routes each request type to a fixed page through the overloaded send, launch and query methods,
 * each of which calls post with a fresh response object. post checks the network on the caller's
 * thread, performs the HTTP exchange on a new thread, and delivers the filled response to the
 * callback through a main-looper handler. Only the goods order, pay and card pay pages are signed,
 * and only once setPrivateKey has supplied a non-empty key.
 */
package com.lenovo.pay.flow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.request.AuthRequest;
import com.lenovo.pay.request.BaseRequest;
import com.lenovo.pay.request.CardPayRequest;
import com.lenovo.pay.request.ConfigRequest;
import com.lenovo.pay.request.GoodsOrderRequest;
import com.lenovo.pay.request.OrderQueryRequest;
import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.request.PayResultRequest;
import com.lenovo.pay.request.TradeRecordRequest;
import com.lenovo.pay.response.BalanceResponse;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.ConfigResponse;
import com.lenovo.pay.response.EmptyResponse;
import com.lenovo.pay.response.OrderStatusResponse;
import com.lenovo.pay.response.PagedBItemsResponse;
import com.lenovo.pay.response.PagedOrderResultsResponse;
import com.lenovo.pay.response.PayTransResponse;
import com.lenovo.pay.response.UserInfo;
import com.lenovo.pay.sign.Tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the cashier's requests to the pay server: each request's JSON is posted to its page on a
 * worker thread, and the reply, parsed into the page's response, goes to the callback on the main
 * thread. The pay pages carry the CP's RSA signature of the body in the "sign" header. Result codes
 * of the transport: -2 no network, -99 no reply, -1 a reply that can't be read.
 */
public final class PayQueryLauncher {
	/**
	 * Default base address; serverAddress lets the pay server system property replace it.
	 */
	static final String SERVER = "https://pay-dev.example:6488/";
	private static final PayQueryLauncher INSTANCE = new PayQueryLauncher();

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread started the
	 * request.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String privateKey;

	public static PayQueryLauncher getInstance() {
		return INSTANCE;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	static String serverAddress() {
		return System.getProperty("lenovo.pay.server", SERVER);
	}

	public void send(Activity activity, ConfigRequest request, ResultCallback callback) {
		post(activity, "mobile_cache.xhtml", request, new ConfigResponse(), callback, false);
	}

	public void send(Activity activity, OrderQueryRequest request, ResultCallback callback) {
		post(activity, "mobile_create_order.xhtml", request, new EmptyResponse(), callback, false);
	}

	/** The V-coin payment of a goods order. */
	public void send(Activity activity, GoodsOrderRequest request, ResultCallback callback) {
		post(activity, "mobile_pay.xhtml", request, new BalanceResponse(), callback, true);
	}

	/** A recharge, or a payment through a channel. */
	public void send(Activity activity, PayRequest request, ResultCallback callback) {
		post(activity, "mobile_charge.xhtml", request, new PayTransResponse(), callback, true);
	}

	/** A charge card or game card payment. */
	public void send(Activity activity, CardPayRequest request, ResultCallback callback) {
		post(activity, "mobile_card_charge.xhtml", request, new PayTransResponse(), callback, true);
	}

	/** The order status poll. */
	public void launch(Activity activity, PayResultRequest request, ResultCallback callback) {
		post(activity, "mobile_query_result.xhtml", request, new OrderStatusResponse(), callback, false);
	}

	/** The user's balance. */
	public void query(Activity activity, AuthRequest request, ResultCallback callback) {
		post(activity, "mobile_check_balance.xhtml", request, new UserInfo(), callback, false);
	}

	public void queryChargeRecords(Activity activity, TradeRecordRequest request, ResultCallback callback) {
		post(activity, "mobile_charge_records.xhtml", request, new PagedBItemsResponse(), callback, false);
	}

	public void queryPayRecords(Activity activity, TradeRecordRequest request, ResultCallback callback) {
		post(activity, "mobile_pay_records.xhtml", request, new PagedOrderResultsResponse(), callback, false);
	}

	private void post(Activity activity, final String page, final BaseRequest request, final BaseResponse response,
			final ResultCallback callback, final boolean signed) {
		// A NetworkTask callback shows its progress on the caller's thread before any work starts.
		if (callback instanceof NetworkTask) {
			((NetworkTask) callback).showProgress();
		}
		// Connectivity is sampled once, before the thread starts. Without a network no request is
		// made and the result code is -2.
		final boolean online = ActivityUtils.isNetworkAvailable(activity);
		new Thread() {
			public void run() {
				// The response object passed in is filled and delivered as is, so each call needs
				// its own instance, which every public method supplies.
				final BaseResponse result = response;
				if (!online) {
					result.setResultCode(-2);
				} else {
					try {
						String reply = request(page, request.toJsonString(), signed);
						// A null reply covers an unreachable server, a non-200 status and a failed
						// read, and gives -99. A reply that parse rejects gives -1 instead: an
						// HTTP 500 ends as -99, unreadable JSON as -1.
						if (reply == null) {
							result.setResultCode(-99);
						} else {
							result.parse(reply);
						}
					} catch (Exception e) {
						Logger.log("paysdkhttp", page + " " + e);
						result.setResultCode(-1);
					}
				}
				mainHandler.post(new Runnable() {
					public void run() {
						// A null callback is allowed; the request still runs and its result is
						// dropped.
						if (callback != null) {
							callback.onResult(result);
						}
					}
				});
			}
		}.start();
	}

	private String request(String page, String body, boolean signed) {
		String url = serverAddress() + page;
		Logger.log("paysdkhttp", url + " " + body);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// The signature covers the exact body string written below as UTF-8. If signing yields
			// an empty string, the header is left off and the request is still sent.
			if (signed && !TextUtils.isEmpty(privateKey)) {
				String sign = Tools.sign(body, privateKey, "utf-8");
				if (!TextUtils.isEmpty(sign)) {
					conn.setRequestProperty("sign", sign);
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("utf-8"));
			out.close();
			// Any status other than 200 is treated as no reply, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// All bytes are collected before decoding, so a multibyte character split across two
			// reads still decodes correctly.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			String reply = buf.toString("utf-8");
			Logger.log("paysdkhttp", reply);
			return reply;
		} catch (Exception e) {
			Logger.log("paysdkhttp", url + " " + e);
			return null;
		}
	}
}
