package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ChargeListResponse;

/** Lists the top-up channels; the device identity goes DES-encrypted with the session key. */
public class ChargeListRequest extends BaseRequest {
	public String terminalInfo;
	public String encryptedInfo;

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return ChargeListResponse.class;
	}
}
