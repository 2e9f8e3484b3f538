/*
 * Puts appId and the inherited authName, each only when non-empty, and always adds the new-SDK
 * flag. QuickPayRequest and QueryEncryptKeyRequest inherit this body unchanged.
 */
package com.lenovo.pay.service.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of st_pressure_tight_for_sdk.xhtml: the app id and the St that the server seals into an
 * encrypt key.
 */
public class PressureTightRequest extends BaseRequest {
	private String appId;

	public void setAppId(String appId) {
		this.appId = appId;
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
		obj.put("isNewSdkFlag", "true");
		return obj;
	}
}
