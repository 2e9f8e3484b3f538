package com.lenovo.pay.service.message.request;

import org.json.JSONObject;

/**
 * Body of mobile_sdk_update.xhtml and mobile_plugin_update.xhtml: the St of the signed-in account.
 */
public class UpdateRequest extends BaseRequest {

	@Override
	public JSONObject getJSONObject() {
		JSONObject obj = new JSONObject();
		obj.put("authName", st);
		obj.put("isNewSdkFlag", "true");
		return obj;
	}
}
