/*
 * ServiceManager.request calls onPreExecute first, then finishProgressDialog, then onPostExeute
 * with the answer.
 */
package com.lenovo.lsf.pay.net;

import com.lenovo.lsf.pay.net.response.BaseResponse;

/** Callbacks around one pay server request, on the UI thread. */
public interface IServiceListener {
	void onPreExecute();

	void onPostExeute(BaseResponse response);

	void finishProgressDialog();
}
