/*
 * Common reply envelope parsed from a JSON string: the result code, error message, error URL and
 * body object that subclasses read after calling super.parseJson.
 */
package com.lenovo.pay.service.message.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 响应实体类基类
 */
public class BaseResponse implements IResponse, Serializable {
    /**
     * Starts at -1, so a response that was never parsed reports failure. It is the only
     * non-transient field, so serialization keeps just the code.
     */
    protected int resultCode = -1;
    protected transient String errorMsg;
    protected transient String errorUrl;
    protected transient JSONObject json;
    protected transient JSONObject body;
    protected transient StringBuffer buffer;
    
    public BaseResponse(){
    	errorMsg = "";
    	errorUrl = "";
    }

    public void parseJson(String response) throws JSONException {
    	// A null or empty string throws before any field changes.
    	if(response == null || "".equals(response)) {
    		throw new JSONException("response is null.");
    	}
		// The cast throws ClassCastException, not JSONException, if the top-level JSON value is
		// not an object, for example an array.
		json = (JSONObject) new JSONTokener(response).nextValue();
		
		if (!json.isNull("resultCode")) {
            resultCode = json.getInt("resultCode");
        }else {
        	// A reply whose resultCode is missing or null gets -3, so it is never taken as
        	// success.
        	resultCode = -3;
        }
		if (!json.isNull("errorMsg")) {
            errorMsg = json.getString("errorMsg");
        }
		if (!json.isNull("errorUrl")) {
            errorUrl = json.getString("errorUrl");
        }
		
		if (!json.isNull("body")) {
			body = json.getJSONObject("body");
        }
	}


    public final int getResultCode() {
        return resultCode;
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

	public final void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	public final void setResultCode(int code) {
        resultCode = code;
    }
}
