/*
 * Builds the body of an order query from the caller's order id and app id, leaving out empty
 * values. Unlike ConfigRequest and PayRequest, it does not send authName.
 */
package com.lenovo.pay.service.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderQueryRequest extends BaseRequest {
	
	private String appId;
	private String cpOrderId;

	public final void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (!TextUtils.isEmpty(cpOrderId))
			jsonObject.put("cpOrderId", cpOrderId);
		if (!TextUtils.isEmpty(appId))
			jsonObject.put("appID", appId);
		// Sent as the string "true", as in the other requests.
		jsonObject.put("isNewSdkFlag", "true");
		return jsonObject;
	}

}
