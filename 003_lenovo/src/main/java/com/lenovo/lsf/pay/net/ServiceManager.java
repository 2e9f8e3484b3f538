/*
 * Sends the cashier's pay server requests. request runs post in an AsyncTask and hands the filled
 * response back on the UI thread. getPayOrder and getPayChannel call post directly and return the
 * raw answer. post builds the address from ToolUtils.getPayServerAddress plus the page, signs the
 * body with PRIVATE_KEY when asked, and returns the answer text or null. All calls share that key,
 * which is set through setPRIVATE_KEY.
 */
package com.lenovo.lsf.pay.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.pay.net.request.BaseRequest;
import com.lenovo.lsf.pay.net.request.UserInfoRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.UserInfoResponse;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.pay.sign.Tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cashier's pay server requests: JSON posted to a page of the pay server, signed with the
 * app's private key where the server checks it. Answers come back on the UI thread.
 */
public class ServiceManager {
	private static final String TAG = "paysdkhttp";
	private static final String URI_USERINFO = "mobile_check_balance.xhtml";
	private static final String URI_PAY_ORDER = "direct_pay_order.xhtml";
	private static final String URI_PAY_CHANNEL = "direct_pay_channel.xhtml";
	private static ServiceManager instance = new ServiceManager();
	/**
	 * Until this is set, signed posts go out without a sign header.
	 */
	private String PRIVATE_KEY = "";

	public static ServiceManager getInstance() {
		return instance;
	}

	public void setPRIVATE_KEY(String privateKey) {
		PRIVATE_KEY = privateKey;
	}

	/** The account's balance. */
	public void userInfo(Activity act, UserInfoRequest request, IServiceListener listener) {
		// Sent unsigned.
		request(act, URI_USERINFO, request, new UserInfoResponse(), false, listener);
	}

	/** Places a direct-pay order; the server's answer text, or null when it can't be had. */
	public String getPayOrder(Activity act, int payType, String appId, double amount, String orderId,
			String productName, String privateData, String st) {
		// post blocks on the network, so this must be called off the UI thread; Android refuses
		// network calls on the main thread.
		JSONObject body = new JSONObject();
		try {
			body.put("payType", payType).put("appId", appId).put("amount", amount).put("orderId", orderId)
					.put("productName", productName).put("privateData", privateData).put("authName", st);
		} catch (JSONException e) {
			// org.json refuses only a non-finite double, so this happens when amount is NaN or
			// infinite.
			return null;
		}
		// The fields go under a top-level "body" key, and the post is signed.
		return post(act, URI_PAY_ORDER, wrap(body), true);
	}

	/** The direct-pay channels for the app; the server's answer text, or null. */
	public String getPayChannel(Activity act, String st, String appId, String version) {
		JSONObject body = new JSONObject();
		try {
			body.put("authName", st).put("appId", appId).put("version", version);
		} catch (JSONException e) {
			return null;
		}
		return post(act, URI_PAY_CHANNEL, wrap(body), true);
	}

	/**
	 * Posts the request to the page in the background and hands the parsed response to the
	 * listener on the UI thread: error code -2 without network, -99 without an answer.
	 */
	public void request(final Activity act, final String page, final BaseRequest request,
			final BaseResponse response, final boolean signed, final IServiceListener listener) {
		new AsyncTask<Void, Void, BaseResponse>() {
			@Override
			protected void onPreExecute() {
				if (listener != null) {
					listener.onPreExecute();
				}
			}

			@Override
			protected BaseResponse doInBackground(Void... params) {
				// Without network the error code is -2 and no post is tried.
				if (!ToolUtils.isNetworkAvailable(act)) {
					response.setErrorCode(-2);
					return response;
				}
				String answer = post(act, page, request.toJson(), signed);
				try {
					if (answer == null) {
						// A null answer covers every failure inside post: a non-200 status, an IO
						// error or any other exception.
						response.setErrorCode(-99);
					} else {
						response.parseJson(answer);
					}
				} catch (JSONException e) {
					// An answer the JSON parser rejects gives -3.
					response.setErrorCode(-3);
				}
				// The same response object that was passed in is filled and returned, which lets
				// callers cast it back to its own type.
				return response;
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				if (listener != null) {
					// The dialog is closed before the listener sees the answer.
					listener.finishProgressDialog();
					listener.onPostExeute(result);
				}
			}
		}.execute();
	}

	/**
	 * Produces {"body": {...}}, or null if the wrap fails.
	 */
	private static String wrap(JSONObject body) {
		try {
			return new JSONObject().put("body", body).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	String post(Activity act, String page, String json, boolean signed) {
		String address = ToolUtils.getPayServerAddress(act) + page;
		LogUtil.d(TAG, address + " " + json);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// The signature covers the exact string written below, so the body must not change
			// between signing and writing. Without a key, or with an empty sign, no header is
			// added.
			if (signed && !TextUtils.isEmpty(PRIVATE_KEY)) {
				String sign = Tools.sign(json, PRIVATE_KEY, "utf-8");
				if (!TextUtils.isEmpty(sign)) {
					conn.setRequestProperty("sign", sign);
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, and the > 0 test stops there.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			String answer = bytes.toString("UTF-8");
			LogUtil.d(TAG, answer);
			return answer;
		} catch (Exception e) {
			LogUtil.e(TAG, address + " " + e);
			return null;
		}
	}
}
