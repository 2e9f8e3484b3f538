/*
 * Getters read the body when they are called. optString gives "" and optInt gives 0 for a missing
 * key, never null, so a missing field looks the same as an empty one.
 */
package com.lenovo.lsf.pay.net.response;

/** A charge's order: the transaction id and what the channel needs to pay it. */
public class ChargeResponse extends BaseResponse {
	public String getPayTransID() {
		return body.optString("payTransID");
	}

	public String getOutTradeNo() {
		return body.optString("outTradeNo");
	}

	public String getBody() {
		return body.optString("body");
	}

	public String getAppId() {
		return body.optString("appId");
	}

	public String getPartnerId() {
		return body.optString("partnerId");
	}

	public String getPrepayId() {
		return body.optString("prepayId");
	}

	/**
	 * Reads the key "package".
	 */
	public String getStrpackage() {
		return body.optString("package");
	}

	public String getNonceStr() {
		return body.optString("nonceStr");
	}

	public String getTimeStamp() {
		return body.optString("timeStamp");
	}

	public String getSign() {
		return body.optString("sign");
	}

	/** 0 when the Alipay quick-pay contract was signed before, 1 on the first contract pay. */
	public int getFirstContractPay() {
		// A missing key reads as 0.
		return body.optInt("firstContractPay");
	}

	public String getPayInfo() {
		return body.optString("payInfo");
	}
}
