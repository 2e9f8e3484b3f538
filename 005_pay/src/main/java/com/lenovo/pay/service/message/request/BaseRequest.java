/*
 * Base for request messages: subclasses supply the body object, and toJson wraps it under the key
 * body in an outer object.
 */
package com.lenovo.pay.service.message.request;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求实体类基类
 */
public abstract class BaseRequest implements IRequest, Serializable {

    protected JSONObject body = new JSONObject();
    protected String authName;


    public void setAuthName(String s) {
        authName = s;
    }

    /**
     * A JSONException from getJSONObject is printed and the outer object is still serialized,
     * giving "{}" for a fresh request. Because body is a field, repeated calls replace the same
     * body key.
     */
    @Override
    public String toJson() {
        try {
            JSONObject obj = getJSONObject();
            if(obj != null) {
            	body.put("body", obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = body.toString();
        return json;
    }
}
