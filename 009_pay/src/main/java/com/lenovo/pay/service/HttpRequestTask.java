/*
 * Runs one server call as an AsyncTask. onPreExecute checks the network and calls the listener's
 * onPreExecute, doInBackground posts the request body as JSON to the server address plus the page,
 * and onPostExecute hands request.response to the listener's onPostExeute. The response object
 * arrives with the request and is filled in place by parseJson, or is replaced by an ErrorResponse
 * with a negative code: -2 with no network, -99 when no HTTP response came back, -1 when something
 * else threw. Charge and pay pages get a signature header, and a retCode of 2 leads to one retry
 * with a freshly fetched St.
 */
package com.lenovo.pay.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.response.ErrorResponse;

import java.util.Hashtable;

final class HttpRequestTask extends AsyncTask<Void, Void, Void> {
	final ServiceManager serviceManager;
	private RequestHolder request;
	private boolean networkAvailable;

	public HttpRequestTask(final ServiceManager serviceManager,
			RequestHolder request) {
		networkAvailable = false;
		this.serviceManager = serviceManager;
		this.request = request;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		if (request != null) {
			LogUtil.e("paysdkhttp",
					ToolUtils.getPayServerAddress(request.activity)
					+ request.page);
			// Checked on the UI thread before doInBackground; when false, sendRequest does
			// nothing, so the listener receives the -2 ErrorResponse set just below.
			networkAvailable = ToolUtils.isNetworkAvailable(request.activity);
			if (!networkAvailable) {
				LogUtil.e("ServiceManager", "onPreExecute()",
						"Network invalid, return RetCode = -2");
				request.response = new ErrorResponse();
				request.response.setRetCode(-2);
			}
			if (request.listener != null)
				request.listener.onPreExecute();
		}
	}

	private Void sendRequest() {
		if (networkAvailable) {
			// Optional wait before sending; an interrupt only ends the sleep early, and the
			// request is still sent.
			if (request.delayMillis > 0) {
				try {
					Thread.sleep(request.delayMillis);
				} catch (Exception exception) {
				}
			}

			HttpResponse helper = null;
			try {
				HttpRequester httpClient = new HttpRequester();
				String params = request.requestBody.toJson();

				LogUtil.e("paysdkhttp", (new StringBuilder()).append("url:")
						.append(ToolUtils.getPayServerAddress(request.activity)).append(request.page).toString());
				LogUtil.e("paysdkhttp", (new StringBuilder()).append("params:").append(params).toString());
				try {
						Hashtable<String, String> headers = new Hashtable<String, String>();
						// Only the mobile_charge and mobile_pay pages, compared
						// case-insensitively, are signed with the ServiceManager key; an empty
						// signature leaves the sign header out and the post still goes ahead.
						if (("mobile_charge.xhtml").equalsIgnoreCase(request.page) || ("mobile_pay.xhtml").equalsIgnoreCase(request.page)) {
							String sessionSig = com.lenovo.pay.mobile.security.RsaSigner.sign(request.requestBody.toString(), serviceManager.getPRIVATE_KEY(), "utf-8");
							
							if (!TextUtils.isEmpty(sessionSig)) headers.put("sign", sessionSig);
							
							LogUtil.e("paysdkhttp", (new StringBuilder()).append("Session sign:").append(sessionSig).toString());
						}
						helper = httpClient.post(ToolUtils.getPayServerAddress(request.activity) + request.page, params, headers);
				} catch (Exception exception2) {
					LogUtil.e("paysdkhttp", (new StringBuilder()).append(request.page).append("= Exception:").append(exception2.toString()).toString());
				}
				
				if (helper != null) {
					String result = helper.getBody();
					LogUtil.e("paysdkhttp", (new StringBuilder()).append(request.page).append("=result:").append(result).toString());
					
					// Fills the response object the caller created, so the listener receives the
					// response type chosen by the ServiceManager method that started this task.
					request.response.parseJson(result);
					
					String st;
					// retCode 2: fetch the St again and resend the request once
					if (request.response.getRetCode() == 2
							&& (st = LenovoIDApi.getStData(request.activity, "cashier.lenovomm.com", true)) != null) {
						// The new St is stored in PayInfo as well as in this request body, so
						// later requests use it too; if getStData returns null, the first parsed
						// response is kept.
						PayInfo.getInstance().setSt(st);
						request.requestBody.setSt(st);
						params = request.requestBody.toJson();
						
						LogUtil.e("paysdkhttp", (new StringBuilder()).append("url:")
								.append(ToolUtils.getPayServerAddress(request.activity)).append(request.page).toString());
						LogUtil.e("paysdkhttp", (new StringBuilder()).append("params:").append(params).toString());
						
						try {
							Hashtable<String, String> headers = new Hashtable<String, String>();
							if (("mobile_charge.xhtml").equalsIgnoreCase(request.page) || ("mobile_pay.xhtml").equalsIgnoreCase(request.page)) {
								String sessionSig = com.lenovo.pay.mobile.security.RsaSigner.sign(request.requestBody.toString(), serviceManager.getPRIVATE_KEY(), "utf-8");
								
								if (!TextUtils.isEmpty(sessionSig)) headers.put("sign", sessionSig);
								
								LogUtil.e("paysdkhttp", (new StringBuilder()).append("Session sign:").append(sessionSig).toString());
							}
							// If this post throws, helper still holds the first response, so its
							// body is parsed again below.
							helper = httpClient.post(ToolUtils.getPayServerAddress(request.activity) + request.page, params, headers);
						} catch (Exception exception2) {
							LogUtil.e("paysdkhttp", (new StringBuilder()).append(request.page).append("= Exception:").append(exception2.toString()).toString());
						}
						
						if (helper != null) {
							result = helper.getBody();
							LogUtil.e("paysdkhttp", (new StringBuilder()).append(request.page).append("=result:").append(result).toString());
							
							request.response.parseJson(result);
						}
					}
				}
				else {
					// No HTTP response at all, whether the post threw or returned null, replaces
					// the response with an ErrorResponse of -99.
					request.response = new ErrorResponse();
					request.response.setRetCode(-99);
				}
			} catch (Exception exception) {
				LogUtil.e("paysdkhttp", exception.toString());
				// Any other exception in this block, for example from toJson or parseJson,
				// replaces the response with retCode -1.
				request.response = new ErrorResponse();
				request.response.setRetCode(-1);
			}
		}

		return null;
	}

	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		LogUtil.e((new StringBuilder()).append("onPostExecute param=")
				.append(request).append("=param.listener ==").append(request.listener).toString());
		// The listener receives whatever request.response holds after the steps above; with no
		// listener, the result is dropped.
		if (request != null && request.listener != null)
			request.listener.onPostExeute(request.response);
	}

	protected final Void doInBackground(Void... params) {
		return sendRequest();
	}
}
