/*
 * BaseResponse parses the shared envelope of a server reply: resultCode, errorMsg, errorUrl and
 * body. Subclasses call super.parseJson and then read their own fields from mBodyJsonObject when
 * errorCode equals RETCODE_SUCCESS. Several getter and setter pairs are aliases that read or write
 * the same errorCode and errorMsg fields. Every field of this class except errorCode is transient,
 * so only the code survives serialization.
 */
package com.lenovo.pay.service.message.response;

import android.net.ParseException;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseResponse implements IResponse,  Serializable {

	private static final long serialVersionUID = -9202709350423042613L;

	public static final int RETCODE_SUCCESS = 0;
	public static final int RETCODE_UNNCONNECT = -2;
	public static final int RETCODE_DATA_ERROR = -3;
	public static final int RETCODE_NETWORK_EXCEPTION = -1;
	public static final int RETCODE_OPEN_SESSION_OLD = 9;
	public static final int RETCODE_NETWORK_EXCEPTION_NO_RESP = -99;
	public static final int RETCODE_LESS_PARAM = 2;

	protected transient JSONObject mJsonObject;
	protected transient JSONObject mBodyJsonObject;
	/**
	 * The starting value -1 equals RETCODE_NETWORK_EXCEPTION, so a response that was never parsed
	 * reports that code.
	 */
	protected int errorCode = -1;
	protected transient String errorMsg = "";
	protected transient String errorUrl = "";
	protected transient StringBuffer mBuffer;
	/** The same reply's body and whole object, under the names the 005 replies read. */
	protected transient JSONObject body;
	protected transient JSONObject json;

	@Override
	public void parseJson(String response) throws JSONException, ParseException {
		// Null and empty text both throw JSONException before tokenizing.
		if (response == null || "".equals(response)) {
			throw new JSONException("response is null.");
		}

		// The cast requires the top-level value to be an object; an array or bare string throws
		// ClassCastException, not JSONException.
		mJsonObject = (JSONObject) new JSONTokener(response).nextValue();
		if (!mJsonObject.isNull("resultCode")) {
			errorCode = mJsonObject.getInt("resultCode");
		} else {
			// A reply with no resultCode gets RETCODE_DATA_ERROR (-3), so subclasses skip their
			// body parsing.
			errorCode = RETCODE_DATA_ERROR;// 解析服务器返回错误 失败
		}

		if (!mJsonObject.isNull("errorMsg")) {
			errorMsg = mJsonObject.getString("errorMsg");
		}

		if (!mJsonObject.isNull("errorUrl")) {
			errorUrl = mJsonObject.getString("errorUrl");
		}

		// When body is absent, mBodyJsonObject keeps its earlier value, which is null on a fresh
		// object. A body that is not an object makes getJSONObject throw.
		if (!mJsonObject.isNull("body")) {
			mBodyJsonObject = mJsonObject.getJSONObject("body");
		}
		json = mJsonObject;
		body = mBodyJsonObject;
	}

	/**
	 * Returns null for both a null array and an empty array, never an empty String array. Elements
	 * are read with getString.
	 */
	public String[] parseArray(JSONArray array) throws JSONException {

		if (array != null) {
			int len = array.length();
			if (len != 0) {
				String[] values = new String[len];
				for (int i = 0; i < len; i++) {
					values[i] = array.getString(i);
				}
				return values;
			}
		}

		return null;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public final int getResultCode() {
		return errorCode;
	}

	public final void setResultCode(int code) {
		errorCode = code;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String msg) {
		errorMsg = msg;
	}

	public void setErrorCode(int retCode) {
		errorCode = retCode;
	}

	public String getErrorUrl() {
		return errorUrl;
	}

	public void setErrorUrl(String errorUrl) {
		this.errorUrl = errorUrl;
	}

	// 009's names for the result code and message.
	public final int getRetCode() {
		return errorCode;
	}

	public final void setRetCode(int code) {
		errorCode = code;
	}

	public final int getCode() {
		return errorCode;
	}

	public final String getMessage() {
		return errorMsg;
	}

	public final void setMessage(String msg) {
		errorMsg = msg;
	}

	public final String getErrorMessage() {
		return errorMsg;
	}

	public final void setErrorMessage(String msg) {
		errorMsg = msg;
	}
}
