package com.lenovo.pay.mobile.protocol.response;

import org.json.JSONObject;

/** The reply to PayRequest; its callers read the order id as a static. */
public class PayResponse extends BaseResponse {
	public static String orderId;
	/** 0 paid; 1001 and 1002 the card pay's own result; the reply's code when it gives none. */
	public int resultCode;

	@Override
	public void parse(JSONObject json) throws Exception {
		super.parse(json);
		if (!json.has("resultCode"))
			resultCode = code;
		if (json.has("orderId"))
			orderId = json.getString("orderId");
	}
}
