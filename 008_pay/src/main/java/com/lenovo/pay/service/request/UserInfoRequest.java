/*
 * Builds the user info request payload: authName and appID when set, plus a new-SDK flag that
 * BaseRequest.toJsonString wraps under "body".
 */
package com.lenovo.pay.service.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoRequest extends BaseRequest {

	private String appId;

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * authName comes from BaseRequest.setAuthName. Both ids are omitted when null or empty.
	 */
	public final JSONObject buildBody() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (!TextUtils.isEmpty(authName))
			jsonObject.put("authName", authName);
		if (!TextUtils.isEmpty(appId))
			jsonObject.put("appID", appId);
		// The flag goes out as the string "true", not a JSON boolean.
		jsonObject.put("isNewSdkFlag", "true");
		return jsonObject;
	}
}
