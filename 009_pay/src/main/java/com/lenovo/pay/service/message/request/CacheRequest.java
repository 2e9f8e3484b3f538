/*
 * Builds the cache request body from its setters and the inherited authName.
 */
package com.lenovo.pay.service.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of mobile_cache.xhtml: the app id, the St and the saved config
 * versions.
 */
public final class CacheRequest extends BaseRequest {
	private String appId;
	private String cfgVersion;
	private String appCfgVersion;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCfgVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}

	public void setAppCfgVersion(String appCfgVersion) {
		this.appCfgVersion = appCfgVersion;
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		// appID and authName are put only when non-empty, so an empty string is never sent for
		// them.
		if (!TextUtils.isEmpty(appId)) {
			obj.put("appID", appId);
		}
		if (!TextUtils.isEmpty(authName)) {
			obj.put("authName", authName);
		}
		// The versions go in as given. org.json drops a key whose value is null, so a version that
		// was never set is left out, while an empty one is sent as empty text.
		obj.put("configVer", cfgVersion);
		obj.put("appConfigVer", appCfgVersion);
		obj.put("isNewSdkFlag", "true");
		return obj;
	}
}
