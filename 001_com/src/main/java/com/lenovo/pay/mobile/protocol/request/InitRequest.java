/*
 * Key-agreement request under command id 769; the constructor sets every field, and the reply
 * parses as InitResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.InitResponse;

/** Agrees the client keys: the DES key goes in sign, encrypted under the master key of the key index (icc, uid). */
public class InitRequest extends BaseRequest {

	{
		commandId = 769; // 002\'s command number
	}
	public String imei;
	/**
	 * KeySeqChecker.isValid accepts the stored padding only when it equals
	 * DesProxy.getSessionPadding, which is 1.
	 */
	public int padding;
	public int icc;
	public int uid;
	public String sign;
	public String nonce;
	public String version;

	/**
	 * sign must have been encrypted under masterKey(icc, uid) for this same pair, such as
	 * DesProxy's KEY_ICC and KEY_UID.
	 */
	public InitRequest(String imei, int padding, int icc, int uid, String sign, String nonce, String version) {
		this.imei = imei;
		this.padding = padding;
		this.icc = icc;
		this.uid = uid;
		this.sign = sign;
		this.nonce = nonce;
		this.version = version;
	}

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return InitResponse.class;
	}
}
