/*
 * A BaseResponse that also keeps, in owner, the ResponseCallback it was built for.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import com.lenovo.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.lenovo.pay.mobile.response.BaseResponse;

final class ErrorResponse extends BaseResponse {
	final ResponseCallback owner;
	ErrorResponse(final ResponseCallback cb) {
		super();
		owner = cb;
	}
}
