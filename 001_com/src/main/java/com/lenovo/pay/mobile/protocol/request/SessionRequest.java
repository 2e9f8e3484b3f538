/*
 * Session-opening request carrying the IMEI, the encrypted sign and a ClientInfo; the reply parses
 * as SessionResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.bean.ClientInfo;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.SessionResponse;

/** Opens a session; sign is the device info DES-encrypted with the agreed key and IV. */
public class SessionRequest extends BaseRequest {
	public String imei;
	public String sign;
	public ClientInfo clientInfo;

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Stores the reference, so later changes to that ClientInfo appear in this request.
	 */
	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return SessionResponse.class;
	}
}
