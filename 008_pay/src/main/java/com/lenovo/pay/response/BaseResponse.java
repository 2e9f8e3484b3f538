/*
 * Parses the reply envelope shared by all replies. parse reads resultCode, errorMsg, errorUrl and
 * the body object from the top level. Subclasses call it first, then read their own keys from body
 * when resultCode is 0.
 */
package com.lenovo.pay.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseResponse implements Serializable {
	
	/**
	 * These fields are transient, so Java serialization does not carry them; after deserialization
	 * only resultCode keeps its value.
	 */
	protected transient JSONObject root;
	protected transient JSONObject body;
	protected transient StringBuffer buffer;
	/**
	 * Stays -1 until parse runs; parse sets -3 when the reply has no resultCode.
	 */
	protected int resultCode = -1;
	protected transient String errorMsg = "";
	protected transient String errorUrl = "";

	/**
	 * Null or empty text throws JSONException. body is left unchanged when the reply has none, so
	 * subclasses check it for null. For example, {"resultCode":0,"body":{"sign":"x"}} gives
	 * resultCode 0 and body {"sign":"x"}.
	 */
	public void parse(String recvStr) throws JSONException {
		if (recvStr != null && !"".equals(recvStr)) {
			JSONTokener tokener = new JSONTokener(recvStr);
			root = (JSONObject) tokener.nextValue();
			if (!root.isNull("resultCode"))
				resultCode = root.getInt("resultCode");
			else
				resultCode = -3;
			if (!root.isNull("errorMsg"))
				errorMsg = root.getString("errorMsg");
			if (!root.isNull("errorUrl"))
				errorUrl = root.getString("errorUrl");
			if (!root.isNull("body"))
				this.body = root.getJSONObject("body");
		} else {
			throw new JSONException("response is null.");
		}
	}

	public final int getResultCode() {
		return this.resultCode;
	}

	public final String getErrorMsg() {
		return this.errorMsg;
	}

	public final void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}
