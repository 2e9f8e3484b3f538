/*
 * Builds the JSON body for an SDK auth request: the setters store appId and authName, and
 * buildBody adds each one only when it is non-empty.
 */
package com.lenovo.pay.service.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkAuthRequest extends BaseRequest {
	
	private String authName;
	private String appId;

	/**
	 * Writes this class's own authName field, which buildBody reads. The inherited field is left
	 * unset.
	 */
	@Override
	public final void setAuthName(String authName) {
		this.authName = authName;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (!TextUtils.isEmpty(appId))
			jsonObject.put("appID", this.appId);
		if (!TextUtils.isEmpty(authName))
			jsonObject.put("authName", this.authName);
		// Always added, as the string "true" rather than a boolean, so with both fields null or
		// empty the body is just {"isNewSdkFlag":"true"}.
		jsonObject.put("isNewSdkFlag", "true");
		return jsonObject;
	}
}
