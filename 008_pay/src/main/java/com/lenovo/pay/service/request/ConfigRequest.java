/*
 * Builds the body of a configuration request from the app id, the auth name and the two version
 * strings the caller already holds.
 */
package com.lenovo.pay.service.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigRequest extends BaseRequest {
	
	private String appId;
	private String configVer;
	private String appConfigVer;

	public final void setConfigVer(String configVer) {
		this.configVer = configVer;
	}

	public final void setAppConfigVer(String appConfigVer) {
		this.appConfigVer = appConfigVer;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}
	
	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (!TextUtils.isEmpty(appId))
			jsonObject.put("appID", appId);
		if (!TextUtils.isEmpty(authName))
			jsonObject.put("authName", authName);
		// Putting a null value removes the key in this JSON library, so version strings that were
		// never set are not sent. isNewSdkFlag is sent as the string "true", not a boolean.
		jsonObject.put("configVer", configVer);
		jsonObject.put("appConfigVer", appConfigVer);
		jsonObject.put("isNewSdkFlag", "true");
		return jsonObject;
	}

}
