/*
 * Channel-list request under command id 4, whose reply parses as ChargeListResponse; the caller
 * fills the terminal and encrypted fields.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ChargeListResponse;

/** Lists the top-up channels; the device identity goes DES-encrypted with the session key. */
public class ChargeListRequest extends BaseRequest {

	{
		commandId = 4; // 002\'s command number
	}
	/**
	 * Stored as given; any encryption happens before it is set.
	 */
	public String terminalInfo;
	public String encryptedInfo;

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return ChargeListResponse.class;
	}

	/** The SIM operator, encrypted under the session key (002). */
	public String imsi;
}
