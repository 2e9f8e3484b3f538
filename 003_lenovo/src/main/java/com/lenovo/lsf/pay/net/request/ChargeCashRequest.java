/*
 * Keeps the web page's parameters in a TreeMap, so they come out sorted by key: body, merchantId,
 * outTradeNo, returnUrl, timestamp, transID.
 */
package com.lenovo.lsf.pay.net.request;

import java.util.Map;
import java.util.TreeMap;

/** The parameters of the WeChat web payment page, signed into its address. */
public class ChargeCashRequest {
	private Map<String, String> params = new TreeMap<String, String>();

	public void setMerchantId(String merchantId) {
		params.put("merchantId", merchantId);
	}

	public String getMerchantId() {
		return params.get("merchantId");
	}

	public void setOutTradeNo(String outTradeNo) {
		params.put("outTradeNo", outTradeNo);
	}

	public void setBody(String body) {
		params.put("body", body);
	}

	public void setTransID(String transID) {
		params.put("transID", transID);
	}

	public String getTransID() {
		return params.get("transID");
	}

	public void setTimestamp(String timestamp) {
		params.put("timestamp", timestamp);
	}

	public void setReturnUrl(String returnUrl) {
		params.put("returnUrl", returnUrl);
	}

	/** The parameters in key order. */
	public Map<String, String> getParamsmap() {
		// Returns the map itself, not a copy, so changes made through it change this request.
		return params;
	}
}
