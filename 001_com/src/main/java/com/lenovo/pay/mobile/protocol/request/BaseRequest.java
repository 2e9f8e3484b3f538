package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * A command to the passport/account/charge server. Its public fields are its body: toJson writes
 * each one under its own name (beans inside it as objects); the command is the class name less
 * "Request", in lower case, and the reply is read as responseClass().
 */
public class BaseRequest {

	/** 002's header: the command number, the session token and the sequence number of the request. */
	public int commandId;
	public String tokenId = "";
	public int sequence;

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * 002's wire form: the header (CommandID, TokenID, SeqID) and, in "Body", each public field the
	 * request classes below BaseRequest declare that holds a value.
	 */
	public String buildBody() throws org.json.JSONException {
		JSONObject body = new JSONObject();
		for (Class c = getClass(); c != BaseRequest.class && c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isPublic(f.getModifiers()) || Modifier.isStatic(f.getModifiers()) || body.has(f.getName()))
					continue;
				try {
					Object v = f.get(this);
					if (v != null)
						body.put(f.getName(), value(v));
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

	public String getCommand() {
		String name = getClass().getSimpleName();
		return name.substring(0, name.length() - "Request".length()).toLowerCase();
	}

	public Class<? extends BaseResponse> responseClass() {
		return BaseResponse.class;
	}

	public JSONObject toJson() {
		return toJson(this);
	}

	static JSONObject toJson(Object bean) {
		JSONObject json = new JSONObject();
		try {
			// the most derived class first, so that a field hidden under the same name isn't sent
			for (Class c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (!Modifier.isPublic(m) || Modifier.isStatic(m) || json.has(f.getName()))
						continue;
					Object v = f.get(bean);
					if (v != null)
						json.put(f.getName(), value(v));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	private static Object value(Object v) {
		if (v instanceof String || v instanceof Number || v instanceof Boolean)
			return v;
		if (v instanceof Collection) {
			JSONArray a = new JSONArray();
			for (Object o : (Collection) v)
				a.put(value(o));
			return a;
		}
		return toJson(v);
	}
}
