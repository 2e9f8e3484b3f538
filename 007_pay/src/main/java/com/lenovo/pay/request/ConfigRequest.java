/*
 * Builds the body of a configuration request from the app id, the auth name, the two config
 * version strings and the user id. BaseRequest.toJsonString wraps the result.
 */
package com.lenovo.pay.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 配置请求
 */
public final class ConfigRequest extends BaseRequest {

    private String appId;//应用ID
    private String configVer;//配置文件版本编码
    private String appConfigVer;//应用配置版本号
    private String userId;
    
    public final void setConfigVer(String configVer) {
    	this.configVer = configVer;
    }
    
    public final void setAppConfigVer(String appConfigVer) {
    	this.appConfigVer = appConfigVer;
    }

    public final void setUserId(String userId) {
    	this.userId = userId;
    }

    public final void setAppId(String appId) {
    	this.appId = appId;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // appID and authName are optional. configVer, appConfigVer and userID are put every time,
        // with userId sent under the key "userID".
        if (!TextUtils.isEmpty(appId)) {
            json.put("appID", appId);
        }
        if(!TextUtils.isEmpty(authName)){
            json.put("authName",authName);
        }
        json.put("configVer", configVer);
        json.put("appConfigVer", appConfigVer);
        json.put("userID", userId);

        return json;
    }
}
