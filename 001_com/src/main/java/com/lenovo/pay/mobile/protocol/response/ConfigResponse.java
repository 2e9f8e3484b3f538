package com.lenovo.pay.mobile.protocol.response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The reply to ConfigRequest: the config version and its settings (stored in the preferences). */
public class ConfigResponse extends BaseResponse {
	public String cfgVersion;
	private Map<String, String> messages = new HashMap<String, String>();

	public Map<String, String> getMessages() {
		return messages;
	}

	@Override
	public void parse(JSONObject json) throws Exception {
		super.parse(json);
		JSONObject m = json.optJSONObject("messages");
		for (Iterator<String> it = m == null ? null : m.keys(); it != null && it.hasNext();) {
			String k = it.next();
			messages.put(k, m.getString(k));
		}
	}
}
