/*
 * Request body with authName and appID, each left out when empty, plus isNewSdkFlag, which is
 * always sent as the string "true".
 */
package com.lenovo.pay.service.message.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

public final class AuthAppRequest extends BaseRequest {
	private String appId;

	public void setAppId(String str) {
        appId = str;
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
    	JSONObject obj = new JSONObject();
		// authName is the inherited field set through BaseRequest.setAuthName.
		if(!TextUtils.isEmpty(authName)){
			obj.put("authName", authName);
    	}
		if(!TextUtils.isEmpty(appId)){
			obj.put("appID", appId);
    	}

        obj.put("isNewSdkFlag","true");
        
		return obj;
    }
}
