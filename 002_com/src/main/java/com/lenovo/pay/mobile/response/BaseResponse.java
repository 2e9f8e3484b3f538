/*
 * Parses the header common to every reply and keeps the Body object for subclasses, which call
 * super.parse first and read body only when resultCode is 0. The code and message fields and the
 * duplicate getters mirror resultCode and errorMessage, so callers may use any of these names.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pay server reply: a JSON object with the header fields CommandID, RetCode, ErrorMsg, TokenID
 * and the command's own fields in "Body". Subclasses read the body after super.parse.
 */
public class BaseResponse {

    public int commandId;
    /**
     * Holds -1 before any parse and when RetCode is absent, so an unparsed reply, or one without
     * RetCode, never reads as success (0).
     */
    public int resultCode = -1;
    /** resultCode and errorMessage under the names some callers read. */
    public int code = -1;
    public String errorMessage;
    public String message;
    public String tokenId;
    public JSONObject body;
    public StringBuffer buffer = new StringBuffer();

    public void parse(String resp) throws JSONException, PayException {
        // Text that is not a JSON object throws JSONException to the caller.
        JSONObject root = new JSONObject(resp);
        commandId = root.optInt("CommandID", commandId);
        resultCode = root.optInt("RetCode", -1);
        // getString runs only after isNull has ruled out a missing or JSON null value, so reading
        // ErrorMsg does not throw.
        errorMessage = root.isNull("ErrorMsg") ? null : root.getString("ErrorMsg");
        code = resultCode;
        message = errorMessage;
        tokenId = root.isNull("TokenID") ? null : root.getString("TokenID");
        body = root.optJSONObject("Body");
    }

    public int getCommandId() {
        return commandId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getRetCode() {
        return resultCode;
    }

    public int getCode() {
        return resultCode;
    }

    /**
     * Sets both copies so that getCode and the code field agree.
     */
    public void setResultCode(int code) {
        resultCode = code;
        this.code = code;
    }

    public void setRetCode(int code) {
        setResultCode(code);
    }

    public String getResultMessage() {
        return errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }

    public String getTokenId() {
        return tokenId;
    }

    @Override
    public String toString() {
        // The shared buffer is cleared first, so repeated toString calls do not pile up text.
        buffer.setLength(0);
        buffer.append("CommandID:" + commandId);
        buffer.append(" RetCode:" + resultCode);
        buffer.append(" ErrorMsg:" + errorMessage);
        return buffer.toString();
    }
}
