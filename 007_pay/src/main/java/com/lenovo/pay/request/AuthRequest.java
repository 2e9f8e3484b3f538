/*
 * Builds the body of an auth request: toJson returns an object that holds only authName, or an
 * empty object when authName is null or empty.
 */
package com.lenovo.pay.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

public final class AuthRequest extends BaseRequest {
	
	@Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if(!TextUtils.isEmpty(authName)){
            json.put("authName",authName);
        }
        return json;
    }
}
