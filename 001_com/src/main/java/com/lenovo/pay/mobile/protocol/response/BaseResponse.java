/*
 * Turns JSON replies into objects by reflection. parse calls fill, which walks every public field
 * of the object's class and superclasses and copies the JSON value of the same name, converted by
 * the field's type. list does the same for an array of beans. Afterwards errorText and errorMsg
 * fall back to retMsg. code starts at -1, so a reply without a code never counts as success.
 */
package com.lenovo.pay.mobile.protocol.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A server reply. Every reply carries code (0 is success), retMsg and errorFlag; parse reads each
 * public field of the reply's class from the JSON key of its name. The first commit's callers read
 * the code and the message under several names, which all read these fields.
 */
public class BaseResponse {
	public int code = -1;
	public String retMsg;
	public String errorText;
	public String errorMsg;
	public int errorFlag;
	public int errorType;
	public int state;
	public String tokenId;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * getRetCode, getResultCode and getErrorCode all return code.
	 */
	public int getRetCode() {
		return code;
	}

	public int getResultCode() {
		return code;
	}

	public int getErrorCode() {
		return code;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getMessage() {
		return retMsg;
	}

	public String getTokenId() {
		return tokenId;
	}

	/**
	 * Subclasses that override parse call this first and then derive their own fields.
	 */
	public void parse(JSONObject json) throws Exception {
		fill(this, json);
		// The fallback applies only when the JSON lacked these keys; if retMsg is missing too,
		// they stay null.
		if (errorText == null)
			errorText = retMsg;
		if (errorMsg == null)
			errorMsg = retMsg;
	}

	/** Sets each public, non-static field of bean that json holds a value for. */
	public static void fill(Object bean, JSONObject json) throws Exception {
		// getFields covers inherited public fields as well, while private and protected fields are
		// never filled.
		for (Field f : bean.getClass().getFields()) {
			// Static fields are skipped, and keys missing from the JSON leave the field's initial
			// value, such as code's -1.
			if (Modifier.isStatic(f.getModifiers()) || !json.has(f.getName()))
				continue;
			Class<?> t = f.getType();
			String k = f.getName();
			// Only primitives and String are filled; other field types are skipped silently. A
			// value the JSON library can't convert throws JSONException, which ends the fill with
			// earlier fields already set.
			if (t == int.class)
				f.setInt(bean, json.getInt(k));
			else if (t == long.class)
				f.setLong(bean, json.getLong(k));
			else if (t == float.class)
				f.setFloat(bean, (float) json.getDouble(k));
			else if (t == double.class)
				f.setDouble(bean, json.getDouble(k));
			else if (t == boolean.class)
				f.setBoolean(bean, json.getBoolean(k));
			else if (t == String.class)
				f.set(bean, json.getString(k));
		}
	}

	/** The objects of the JSON array under key, each filled into a new item of that class. */
	public static <T> ArrayList<T> list(JSONObject json, String key, Class<T> item) throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		// A missing key, or a value that is not an array, gives an empty list.
		JSONArray a = json.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			// The item class needs an accessible no-argument constructor; if it lacks one, the
			// exception propagates.
			T o = item.newInstance();
			// An element that is not a JSON object throws and stops the whole list.
			fill(o, a.getJSONObject(i));
			list.add(o);
		}
		return list;
	}

	@Override
	public String toString() {
		// Shows only the class name, code and retMsg.
		return getClass().getSimpleName() + "[code=" + code + ", retMsg=" + retMsg + "]";
	}
}
