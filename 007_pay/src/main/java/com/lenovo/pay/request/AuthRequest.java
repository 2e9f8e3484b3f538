package com.lenovo.pay.request;

import android.text.TextUtils;

import org.json.JSONObject;

public final class AuthRequest extends BaseRequest {
	
	@Override
    public final JSONObject toJson() {
        // The body carries only authName. When authName is empty, the body is an empty object.
        JSONObject json = new JSONObject();
        if(!TextUtils.isEmpty(authName)){
            json.put("authName",authName);
        }
        return json;
    }
}
