/*
 * Builds the body of an order query from a CP order id and an app id. Each key is written only
 * when its value is non-empty, so with neither set the body is an empty object. The order key is
 * spelled "cpOrderId" here.
 */
package com.lenovo.pay.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 订单查询请求
 */
public final class OrderQueryRequest extends BaseRequest {
    private String cpOrderId;
    private String appId;//应用ID

    public final void setCpOrderId(String cpOrderId) {
    	this.cpOrderId = cpOrderId;
    }
    
    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(cpOrderId)) {
            json.put("cpOrderId", cpOrderId);
        }
        if (!TextUtils.isEmpty(appId)) {
            json.put("appID", appId);
        }

        return json;
    }
}
