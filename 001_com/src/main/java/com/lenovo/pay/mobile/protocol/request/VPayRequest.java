/*
 * Balance-payment request whose reply parses as VPayResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.VPayResponse;

/** Pays the priced order from the V-coin balance. */
public class VPayRequest extends PayRequest {
	/** Fills orderInfo, as PayRequest.prepare does. */
	public void build() {
		prepare();
	}

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return VPayResponse.class;
	}
}
