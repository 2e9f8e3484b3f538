/*
 * SendCpOrderIdRequest builds a body carrying a CP order id and an app id, each only when
 * non-empty, plus the fixed isNewSdkFlag "true".
 */
package com.lenovo.pay.service.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCpOrderIdRequest extends BaseRequest {

	private static final long serialVersionUID = -5581516243355675255L;

	private String cporderid;
	private String appID;


	public void setCpOrderId(String cporderid) {
		this.cporderid = cporderid;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public JSONObject getJSONObject() throws JSONException {

		JSONObject body = new JSONObject();

		// The key here is spelled cpOrderId, while PayRequest sends cpOrderID.
		if (!TextUtils.isEmpty(cporderid)) {
			body.put("cpOrderId", cporderid);
		}

		if (!TextUtils.isEmpty(appID)) {
			body.put("appID", appID);
		}
		
		body.put("isNewSdkFlag", "true");
		

		return body;
	}



}
