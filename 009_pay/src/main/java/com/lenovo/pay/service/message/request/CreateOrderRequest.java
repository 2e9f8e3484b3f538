/*
 * Builds the order body from appId, cpOrderId and the inherited authName.
 */
package com.lenovo.pay.service.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of mobile_create_order.xhtml: the game's order id for the app.
 */
public final class CreateOrderRequest extends BaseRequest {
	private String appId;
	private String cpOrderId;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		if (!TextUtils.isEmpty(appId)) {
			obj.put("appID", appId);
		}
		if (!TextUtils.isEmpty(authName)) {
			obj.put("authName", authName);
		}
		// cpOrderID has no empty check, unlike appID and authName. An empty id is sent as empty
		// text, and a null one leaves the key out because org.json drops null values.
		obj.put("cpOrderID", cpOrderId);
		return obj;
	}
}
