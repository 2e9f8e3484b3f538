/*
 * Carries one call through RequestTask: the page appended to the server address, the request to
 * serialise, the response filled in place, the listener and the activity. RequestTask may replace
 * response with a SimpleResponse that carries an error code.
 */
package com.lenovo.pay.service;

import android.app.Activity;

import com.lenovo.pay.service.message.request.BaseRequest;
import com.lenovo.pay.service.message.response.BaseResponse;

final class RequestHolder {
	public String page;
	public BaseRequest requestBody;
	public BaseResponse response;
	public IServiceListener listener;
	/**
	 * Milliseconds to sleep before sending; zero sends at once.
	 */
	public int delayMillis = 0;

	public Activity activity;

	public RequestHolder(Activity activity, String page,
			BaseRequest requestBody, BaseResponse response,
			IServiceListener listener) {
		this.activity = activity;
		this.page = page;
		this.requestBody = requestBody;
		this.response = response;
		this.listener = listener;
	}
}
