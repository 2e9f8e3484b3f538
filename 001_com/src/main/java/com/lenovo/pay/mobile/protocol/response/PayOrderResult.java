/*
 * Extends the top-up reply with trade and channel pay data, and after base parsing mirrors the
 * base result code into retCode.
 */
package com.lenovo.pay.mobile.protocol.response;

import org.json.JSONObject;

/** The reply to a top-up order: the trade and the channel's pay info (Alipay order, PayEco XML, Tenpay token). */
public class PayOrderResult extends ChargeResponse {
	public String transId;
	public int retCode;
	public String payInfo;
	public String requestToken;
	public int status;

	@Override
	public void parse(JSONObject json) throws Exception {
		super.parse(json);
		// Copied after super.parse so retCode holds the parsed code rather than its default.
		retCode = code;
	}

	public int getStatus() {
		return status;
	}
}
