/*
 * Parses the common JSON envelope shared by every response type. parse takes the result code, the
 * error message, the error URL and the body object from the top level. Each shown subclass calls
 * super.parse first and then reads its own fields from body. Only transId and resultCode are
 * serialized; the parsed JSON and text fields are transient.
 */
package com.lenovo.pay.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 响应消息基类
 * 
 */
public class BaseResponse implements Serializable {
    public final static int RESULT_OK = 0;

    protected String transId;
    /**
     * Is -1 before parse runs, and becomes -3 when the message has no resultCode.
     */
    protected int resultCode = -1;
    protected transient String errorMsg = "";
    protected transient String errorUrl = "";
    protected transient StringBuffer buffer;
    protected transient JSONObject root;
    protected transient JSONObject body;

    public final String getTransId() {
        return transId;
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

    public final void setErrorMsg(String msg) {
        errorMsg = msg;
    }
    
    public final void setResultCode(int code) {
    	resultCode = code;
    }

    public void parse(String message) throws JSONException {
        // A null or empty message is rejected before any tokenizing.
        if(message == null || "".equals(message))
            throw new JSONException("response is null.");

        // A message whose top-level value is not an object, such as an array, fails this cast with
        // ClassCastException rather than JSONException.
        root = (JSONObject) new JSONTokener(message).nextValue();

        // isNull is true both for a missing key and for an explicit JSON null.
        if (!root.isNull("resultCode")) {
            resultCode = root.getInt("resultCode");
        } else {
            resultCode = -3;
        }

        if (!root.isNull("errorMsg")) {
            errorMsg = root.getString("errorMsg");
        }

        if (!root.isNull("errorUrl")) {
            errorUrl = root.getString("errorUrl");
        }

        // When the message has no body, body keeps its previous value, which is null on a fresh
        // object.
        if (!root.isNull("body")) {
            body = root.getJSONObject("body");
        }
    }
}
