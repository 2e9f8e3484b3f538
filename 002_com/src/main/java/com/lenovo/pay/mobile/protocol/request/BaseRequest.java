package com.lenovo.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A request to the pay server: the header (CommandID, TokenID, SeqID) and, in "Body", each
 * public field the request class declares that holds a value, under its own name.
 */
public abstract class BaseRequest {

    public int commandId;
    public String tokenId = "";
    public int sequence;

    protected BaseRequest(int commandId) {
        this.commandId = commandId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        for (Class c = getClass(); c != BaseRequest.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isStatic(m) || body.has(f.getName())) {
                    continue;
                }
                try {
                    Object v = f.get(this);
                    if (v != null) {
                        body.put(f.getName(), v instanceof Number || v instanceof Boolean || v instanceof String ? v : String.valueOf(v));
                    }
                } catch (IllegalAccessException ignored) {
                    // public fields only
                }
            }
        }
        JSONObject root = new JSONObject();
        root.put("CommandID", commandId);
        root.put("TokenID", tokenId);
        root.put("SeqID", sequence);
        root.put("Body", body);
        return root.toString();
    }
}
