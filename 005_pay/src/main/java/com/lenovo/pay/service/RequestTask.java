/*
 * Runs one server call, described by a RequestHolder, as an AsyncTask. onPreExecute checks the
 * network on the UI thread; when the network is down, it stores a result code -2 response, and the
 * background step then sends nothing. doInBackground posts the JSON, signed for pay pages, and
 * parses the reply into the holder's response, retrying once with a fresh token on code 2.
 * onPostExecute hands whatever response is left to the listener. The error codes are -99 when post
 * returned nothing and -1 when serialising or parsing threw.
 */
package com.lenovo.pay.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.security.RsaSigner;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.response.SimpleResponse;

import java.util.Hashtable;

final class RequestTask extends AsyncTask<Void, Void, Void> {
	private RequestHolder request;
	/**
	 * Written in onPreExecute and read in the background step; AsyncTask runs them in that order.
	 */
	private boolean networkAvailable = false;

	final PayService owner;

	public RequestTask(PayService owner, RequestHolder request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		if (request != null) {
			LogUtil.e("paysdkhttp",
					ToolUtils.getPayServerAddress(this.request.activity)
							+ request.page);
			networkAvailable = ToolUtils.isNetworkAvailable(request.activity);

			if (!networkAvailable) {
				LogUtil.e("ServiceManager",
						"onPreExecute()",
						"Network invalid, return RetCode = -2");
				request.response = new SimpleResponse();
				request.response.setResultCode(-2);
			}

			if (request.listener != null) {
				request.listener.onPreExecute();
			}
		}
	}

	private Void sendRequest() {
		if (networkAvailable) {
			// Optional pause before sending; an interrupt ends it early without notice.
			if (request.delayMillis > 0) {
				try {
					Thread.sleep(request.delayMillis);
				} catch (Exception e) {
				}
			}

			HttpRequester requester = null;
			String requestStr = null;
			HttpResponse response = null;

			try {
				requester = new HttpRequester();
				requestStr = request.requestBody.toJson();

				LogUtil.e("paysdkhttp",
						ToolUtils.getPayServerAddress(this.request.activity)
								+ request.page);
				LogUtil.e("paysdkhttp", requestStr);

				try {
					Hashtable hashtable = new Hashtable();
					// Only these two pages are signed, and the signature covers
					// requestBody.toString() rather than the JSON string that is sent.
					if ("mobile_charge.xhtml"
							.equalsIgnoreCase(request.page)
							|| "mobile_pay.xhtml"
							.equalsIgnoreCase(request.page)
							) {
						String sign = RsaSigner.sign(request.requestBody.toString(),
								owner.sessionData,
								"utf-8");
						// An empty signature sends the request without a sign header.
						if (!TextUtils.isEmpty(sign)) {
							hashtable.put("sign", sign);
						}
						LogUtil.e("paysdkhttp", "Session sign:"+sign);
					}
					response = requester.post(ToolUtils.getPayServerAddress(this.request.activity)
							+ request.page,
							requestStr, hashtable);
				} catch (Exception e) {
					LogUtil.e("paysdkhttp", e.toString());
				}

				if (response != null) {
					String json = response.getBody();

					LogUtil.e("paysdkhttp", json);

					// Parses into the response object the caller supplied, so its type decides
					// which fields are read.
					request.response.parseJson(json);

					// On result code 2, fetch a fresh ST token and resend the request once.
					if (request.response.getResultCode() == 2) {
						String st = null;
						// Forces a token refresh on this background thread. The new token is
						// stored in PayInfo for later requests and also set on this request.
						st = LenovoIDApi.getStData(
								request.activity, "cashier.example", true);

						// Without a token, the code-2 response is delivered unchanged.
						if (st != null) {

							PayInfo.getInstance().setSt(st);
							request.requestBody.setAuthName(st);
							requestStr = request.requestBody.toJson();

							LogUtil.e("paysdkhttp",
									ToolUtils.getPayServerAddress(this.request.activity)
											+ request.page);
							LogUtil.e("paysdkhttp", requestStr);

							try {
								Hashtable hashtable = new Hashtable();
								if ("mobile_charge.xhtml"
										.equalsIgnoreCase(request.page)
										|| "mobile_pay.xhtml"
										.equalsIgnoreCase(request.page)
										) {
									String sign = RsaSigner.sign(request.requestBody.toString(),
											owner.sessionData,
											"utf-8");
									if (!TextUtils.isEmpty(sign)) {
										hashtable.put("sign", sign);
									}
									LogUtil.e("paysdkhttp", "Session sign:"+sign);
								}
								response = requester.post(ToolUtils.getPayServerAddress(this.request.activity)
										+ request.page, requestStr, hashtable);
							} catch (Exception e) {
								LogUtil.e("paysdkhttp", e.toString());
							}


							if (response != null) {
								String retryJson = response.getBody();

								LogUtil.e("paysdkhttp", retryJson);

								// If the retry returns nothing, the first code-2 parse stays in
								// place; a second code 2 is not retried.
								request.response.parseJson(retryJson);
							}
						}
					}
				} else {
					// post returned null: a bad URL scheme, a connection or read failure, or a
					// status other than 200 or 302.
					request.response = new SimpleResponse();
					request.response.setResultCode(-99);
				}
			} catch (Exception e) {
				// Reached when toJson, parseJson or the token fetch throws.
				LogUtil.e("paysdkhttp", e.toString());
				request.response = new SimpleResponse();
				request.response.setResultCode(-1);
			}
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);

		LogUtil.e("onPostExecute param=" + request
				+ "=param.listener ==" + request.listener);


		if (request != null) {
			if (request.listener != null) {
				// Called whenever a listener exists, with either the parsed response or a
				// SimpleResponse carrying -2, -99 or -1.
				request.listener.onPostExeute(request.response);
			}
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return sendRequest();
	}
}
