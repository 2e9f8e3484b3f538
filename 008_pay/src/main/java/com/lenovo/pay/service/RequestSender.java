/*
 * Eager singleton that forwards send calls to RequestManager unchanged.
 */
package com.lenovo.pay.service;

import android.app.Activity;

import com.lenovo.pay.core.RequestManager;
import com.lenovo.pay.service.request.BaseRequest;

/**
 * Sends the pay and sign requests through RequestManager to a ResponseHandler, which shows its
 * progress message until the reply comes.
 */
public final class RequestSender {
	private static final RequestSender instance = new RequestSender();

	public static RequestSender getInstance() {
		return instance;
	}

	/**
	 * A ResponseHandler is a Callback, so RequestManager calls it on the UI thread once the reply
	 * or the -1 result is ready. Its progress dialog is already showing, because its constructor
	 * ran first.
	 */
	public final void send(Activity activity, BaseRequest request, ResponseHandler handler) {
		RequestManager.getInstance().send(activity, request, handler);
	}
}
