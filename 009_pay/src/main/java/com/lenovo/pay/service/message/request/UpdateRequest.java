/*
 * authName is put without an empty check. An unset St therefore leaves the key out under
 * org.json's null rule, while an empty one is sent.
 */
package com.lenovo.pay.service.message.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of mobile_sdk_update.xhtml and mobile_plugin_update.xhtml: the St of the signed-in account.
 */
public class UpdateRequest extends BaseRequest {

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("authName", authName);
		obj.put("isNewSdkFlag", "true");
		return obj;
	}
}
