package com.lenovo.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/** A message to the stats server: its type and the terminal it comes from. */
public abstract class BaseRequest {
	public int msgType;
	public String terminalId;

	public abstract JSONObject toJson() throws JSONException;

	public void fromJson(String json) {
	}
}
