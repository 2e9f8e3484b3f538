/*
 * Puts the inherited authName only when it is non-empty, plus the new-SDK flag as the string true.
 * With no St, the body holds the flag alone.
 */
package com.lenovo.pay.service.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of mobile_check_balance.xhtml: the St of the account whose balance is asked for.
 */
public final class CheckBalanceRequest extends BaseRequest {

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		if (!TextUtils.isEmpty(authName)) {
			obj.put("authName", authName);
		}
		obj.put("isNewSdkFlag", "true");
		return obj;
	}
}
