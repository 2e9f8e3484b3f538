/*
 * Single-method callback; implementations cast the reply to the request's own response type.
 */
package com.lenovo.pay.core;

import com.lenovo.pay.response.BaseResponse;

/**
 * Told, on the UI thread, of the server's reply to a request sent by RequestManager.
 */
public interface Callback {
	void onResponse(BaseResponse response);
}
