/*
 * Sends a gift's presentSeq to claim it; the reply parses as PresentResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.PresentResponse;

/** Claims a gift of the pricing reply. */
public class PresentRequest extends BaseRequest {
	public String presentSeq;

	public void setPresentSeq(String presentSeq) {
		this.presentSeq = presentSeq;
	}

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return PresentResponse.class;
	}
}
