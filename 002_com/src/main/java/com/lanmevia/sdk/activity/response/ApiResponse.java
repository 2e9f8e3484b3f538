/*
 * Parses one JSON reply into public fields that callers read after parse returns. Before parsing,
 * code and resultCode both hold -1.
 */
package com.lanmevia.sdk.activity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the fast-pay server's replies: {"RetCode":0,"RetMsg":"...","SignType":32769,"Secret":"...","Body":{...}}.
 * SignType says how the reply is signed (32769 init key, 32770 server RSA, 32768 unsigned key reset, else the app key).
 */
public class ApiResponse {

    public int code = -1;

    public int resultCode = -1;

    public int status;

    public int signType;

    public String message;

    public JSONObject body;

    public int type;

    protected StringBuffer sb;

    private String secret;

    public void parse(String json) throws JSONException {
        JSONObject reply = new JSONObject(json);
        // A missing RetCode also yields -1, and setCode keeps code and resultCode equal.
        setCode(reply.optInt("RetCode", -1));
        // The isNull check turns both an absent value and a JSON null into Java null.
        message = reply.isNull("RetMsg") ? null : reply.getString("RetMsg");
        signType = reply.optInt("SignType");
        // status always mirrors signType after parse.
        status = signType;
        secret = reply.isNull("Secret") ? null : reply.getString("Secret");
        // body is null when Body is missing or is not a JSON object.
        body = reply.optJSONObject("Body");
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
        this.resultCode = code;
    }

    public final int getSignType() {
        return signType;
    }

    public final String getSecret() {
        return secret;
    }

    @Override
    public String toString() {
        // Builds a fresh buffer on each call; for an unparsed reply it gives "Type:0 RetCode:-1
        // RetMsg:null".
        sb = new StringBuffer();
        sb.append("Type:" + type + " RetCode:" + code + " RetMsg:" + message);
        return sb.toString();
    }
}
