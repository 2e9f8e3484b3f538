/*
 * Request whose body carries only the app id under appID; a null or empty id gives an empty body
 * object.
 */
package com.lenovo.pay.service.message.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

public final class AppIdRequest extends BaseRequest {
	private String appId;

	public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
    	JSONObject obj = new JSONObject();
		if(!TextUtils.isEmpty(appId)){
			obj.put("appID", appId);
    	}
 
		return obj;
    }
}
