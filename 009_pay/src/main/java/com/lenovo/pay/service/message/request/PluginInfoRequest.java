/*
 * Both keys are put as given with no checks, and an unset value leaves its key out because
 * org.json drops null values. No authName or new-SDK flag is added.
 */
package com.lenovo.pay.service.message.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of mobile_plugins_info.xhtml: the app id and the device as BRAND_DEVICE.
 */
public final class PluginInfoRequest extends BaseRequest {
	private String appId;
	private String deviceModel;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("appID", appId);
		obj.put("deviceModel", deviceModel);
		return obj;
	}
}
