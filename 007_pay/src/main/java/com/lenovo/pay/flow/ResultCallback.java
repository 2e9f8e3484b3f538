/*
 * PayQueryLauncher calls this with the filled response, including transport failure codes.
 */
package com.lenovo.pay.flow;

import com.lenovo.pay.response.BaseResponse;

/** Receives the parsed reply of one server request, on the main thread. */
public interface ResultCallback {
	void onResult(BaseResponse response);
}
