/*
 * Request keyed by the caller-side order id and the app id; each is added only when non-empty, and
 * isNewSdkFlag is always "true".
 */
package com.lenovo.pay.service.message.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

public final class CpOrderRequest extends BaseRequest {
	private String appId;
	private String cpOrderId;
	
	public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

	public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
    	JSONObject obj = new JSONObject();
		// With an empty cpOrderId, the body holds only appID, if set, and the flag.
		if(!TextUtils.isEmpty(cpOrderId)){
			obj.put("cpOrderId", cpOrderId);
    	}
		if(!TextUtils.isEmpty(appId)){
			obj.put("appID", appId);
    	}
		
        obj.put("isNewSdkFlag","true");
        
		return obj;
    }
}
