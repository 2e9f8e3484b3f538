/*
 * Sends protocol requests and delivers their replies on the main thread. post builds the JSON
 * envelope on the caller's thread and runs exchange on a new thread. exchange creates the response
 * object, POSTs the envelope and parses the reply into it, then hands the result back through the
 * main-thread Handler. The session token and device info set on the singleton go into every later
 * envelope.
 */
package com.lenovo.pay.mobile.iapppaysecservice.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SessionManager;
import com.lenovo.pay.mobile.protocol.request.BaseRequest;
import com.lenovo.pay.mobile.protocol.request.ChargeRequest;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.protocol.request.ShenzhoufuPayRequest;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.PayQueryResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the protocol's commands to the passport/account/charge server: a POST of
 * {"cmd", "tokenId", "deviceInfo", "body"} to <server>/mpay/<cmd>, off the main thread; the reply
 * is parsed into the request's response class and handed to the callback on the main thread.
 * A failed exchange gives a BaseResponse with code -1. The server is the setting
 * lenovo.pay.server.
 */
public class PayService {
	/**
	 * Base URL used when lenovo.pay.server is unset; "mpay/" and the command are appended
	 * directly, so it must end in a slash.
	 */
	private static final String SERVER = "https://pay-dev.example:6488/";
	private static PayService instance;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whatever thread called post.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Sent as tokenId in every envelope; "" until a session is set.
	 */
	private String session = "";
	private String deviceInfo = "";
	/** What the session request signs: the device info. */
	public String signSource = "";

	public static synchronized PayService getInstance() {
		if (instance == null)
			instance = new PayService();
		return instance;
	}

	public void setSession(String session) {
		this.session = session == null ? "" : session;
	}

	public void setTokenId(String tokenId) {
		setSession(tokenId);
	}

	/**
	 * True once any non-empty token has been set.
	 */
	public boolean hasSession() {
		return session.length() > 0;
	}

	public void setDeviceInfo(String deviceInfo) {
		// A null here is kept, and org.json's put drops a null value, so the envelope then carries
		// no "deviceInfo".
		this.deviceInfo = deviceInfo;
		this.signSource = deviceInfo;
	}

	/** The session's DES key, agreed by InitRequest. */
	public String getSessionKey() {
		// Not held here: each call reads SessionManager's current key.
		return SessionManager.getInstance().getDesKey();
	}

	public String getKey() {
		return getSessionKey();
	}

	public String getDesKey() {
		return getSessionKey();
	}

	public void execute(Activity activity, BaseRequest request, TaskCallback callback) {
		// The command comes from the class name: ChargeRequest posts to mpay/charge and is parsed
		// as its responseClass.
		post(request.getCommand(), request, request.responseClass(), callback);
	}

	public void send(Activity activity, BaseRequest request, TaskCallback callback) {
		execute(activity, request, callback);
	}

	/** Polls the result of a payment or top-up. */
	public void sendRequest(Activity activity, PayRequest request, TaskCallback callback) {
		// Uses the fixed command "query" and PayQueryResponse rather than the names PayRequest
		// itself gives.
		post("query", request, PayQueryResponse.class, callback);
	}

	public void submitPay(Activity activity, PayRequest request, TaskCallback callback) {
		execute(activity, request, callback);
	}

	public void submitShenzhoufuPay(Activity activity, ShenzhoufuPayRequest request, TaskCallback callback) {
		execute(activity, request, callback);
	}

	public void submitCharge(Activity activity, ChargeRequest request, TaskCallback callback) {
		execute(activity, request, callback);
	}

	private void post(final String cmd, final BaseRequest request,
			final Class<? extends BaseResponse> type, final TaskCallback callback) {
		if (callback != null)
			callback.onPreExecute();
		final String body;
		try {
			// The envelope is frozen now, so later changes to the request or session don't affect
			// this send. A toJson failure is thrown to the caller, and no thread is started.
			body = new JSONObject().put("cmd", cmd).put("tokenId", session).put("deviceInfo", deviceInfo)
					.put("body", request.toJson()).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// One thread per request, with no ordering between concurrent requests.
		new Thread(new Runnable() {
			public void run() {
				final BaseResponse response = exchange(cmd, body, type);
				mainHandler.post(new Runnable() {
					public void run() {
						if (callback != null)
							callback.onPostExeute(response);
					}
				});
			}
		}).start();
	}

	private BaseResponse exchange(String cmd, String body, Class<? extends BaseResponse> type) {
		BaseResponse response;
		try {
			// newInstance needs a public no-argument constructor; otherwise the reply goes into a
			// plain BaseResponse.
			response = type.newInstance();
		} catch (Exception e) {
			response = new BaseResponse();
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("lenovo.pay.server", SERVER)
					+ "mpay/" + cmd).openConnection();
			// Connect and read each time out after 20 seconds, which ends in code -1.
			c.setConnectTimeout(20000);
			c.setReadTimeout(20000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Reads until end of stream, when read returns -1.
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
			in.close();
			// The whole reply is decoded as UTF-8 and must be one JSON object.
			response.parse(new JSONObject(buf.toString("UTF-8")));
		} catch (Exception e) {
			Logger.error("PayService", cmd, e.toString());
			// Any failure sets code -1, including an HTTP error status, where getInputStream
			// throws. Fields parsed before the failure stay set.
			response.setCode(-1);
		}
		return response;
	}
}
