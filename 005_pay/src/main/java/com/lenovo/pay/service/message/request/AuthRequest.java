/*
 * Request body with appID and authName, each left out when empty, plus the string flag
 * isNewSdkFlag set to "true".
 */
package com.lenovo.pay.service.message.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

public final class AuthRequest extends BaseRequest {
	private String authName2;
	private String appId;

	/**
	 * Overrides the base setter to store the name in its own field. The inherited authName
	 * therefore stays unset, and only authName2 reaches the body.
	 */
	@Override
	public void setAuthName(String authName) {
        authName2 = authName;
    }

	public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
    	JSONObject obj = new JSONObject();
		if(!TextUtils.isEmpty(appId)){
			obj.put("appID", appId);
    	}
    	if(!TextUtils.isEmpty(authName2)){
    		obj.put("authName", authName2);
    	}
    	
        obj.put("isNewSdkFlag","true");
        
		return obj;
    }
}
