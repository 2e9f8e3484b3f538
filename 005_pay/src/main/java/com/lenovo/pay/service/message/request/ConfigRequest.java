/*
 * Config fetch request that sends the app id and auth name when they are non-empty, the two config
 * versions, and the fixed isNewSdkFlag.
 */
package com.lenovo.pay.service.message.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

public final class ConfigRequest extends BaseRequest {
	private String appId;
	private String configVer;
	private String appConfigVer;

	public void setConfigVer(String str) {
        configVer = str;
    }

	public void setAppConfigVer(String str) {
        appConfigVer = str;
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
    	if(!TextUtils.isEmpty(authName)){
    		obj.put("authName", authName);
    	}
    	// The version keys are put with no emptiness check. With org.json a null value removes the
    	// key, so an unset version is left out of the body.
    	obj.put("configVer", configVer);
    	obj.put("appConfigVer", appConfigVer);
		
        obj.put("isNewSdkFlag","true");
        
		return obj;
    }
}
