/*
 * Callbacks that RequestTask invokes on the UI thread: onPreExecute before the request, and
 * onPostExeute with the parsed or error response.
 */
package com.lenovo.pay.service;

import com.lenovo.pay.service.message.response.BaseResponse;

public interface IServiceListener {
	void onPreExecute();

	void onPostExeute(BaseResponse response);

	public void finishProgressDialog();
}
