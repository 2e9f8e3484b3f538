/*
 * Fills the plugin fields from the body only when the result code is 0 and a body exists, and each
 * missing key leaves its field null. pluginConfig holds the nested JSONObject itself, and
 * optJSONObject also gives null when the key holds something other than an object.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

import org.json.JSONObject;

/**
 * Reply of mobile_plugins_info.xhtml: the pay plugin's package, its version and its config.
 */
public final class PluginInfoResponse extends BaseResponse {
	private String pluginList;
	private String pluginVersion;
	private JSONObject pluginConfig;

	public String getPluginList() {
		return pluginList;
	}

	public String getPluginVersion() {
		return pluginVersion;
	}

	public JSONObject getPluginConfig() {
		return pluginConfig;
	}

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		if (getResultCode() == 0 && body != null) {
			pluginList = body.optString("pluginList", null);
			pluginVersion = body.optString("pluginVersion", null);
			pluginConfig = body.optJSONObject("pluginConfig");
		}
	}
}
