package com.lenovo.lsf.pay.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/** A pay server answer: resultCode, errorMsg and the body object. */
public class BaseResponse {
	protected int errorCode = -1;
	protected String errorMsg = "";
	protected JSONObject body = new JSONObject();

	public void parseJson(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		errorCode = json.optInt("resultCode", -3);
		errorMsg = json.optString("errorMsg", "");
		if (json.optJSONObject("body") != null) {
			body = json.getJSONObject("body");
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
