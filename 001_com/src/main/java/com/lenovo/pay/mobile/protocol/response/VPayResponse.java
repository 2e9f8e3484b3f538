/*
 * Reports payResult through getResultCode so generic result handling sees the pay result, and
 * stores any transId in a static field shared by all instances.
 */
package com.lenovo.pay.mobile.protocol.response;

import org.json.JSONObject;

/** The reply to VPayRequest: the pay result and the trade (read as a static). */
public class VPayResponse extends BaseResponse {
	public static String transId;
	public int payResult;

	/** The cashier reads the pay result (318: still handling) under this name. */
	@Override
	public int getResultCode() {
		return payResult;
	}

	@Override
	public void parse(JSONObject json) throws Exception {
		super.parse(json);
		if (json.has("transId"))
			transId = json.getString("transId");
	}
}
