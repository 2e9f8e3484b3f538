/*
 * Prepaid-card request built on PayRequest, with card number, password, type and amount; the reply
 * parses as ChargeResponse unless a subclass such as ChargeRequest overrides it.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ChargeResponse;

/** Tops up with a prepaid card; the card password goes DES-encrypted with the session key. */
public class ShenzhoufuPayRequest extends PayRequest {
	public String transId;
	/**
	 * An int, unlike the String transId.
	 */
	public int orderNo;
	public String cardNo;
	public String cardPwd;
	public String cardType;
	public int amount;

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return ChargeResponse.class;
	}
}
