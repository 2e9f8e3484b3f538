/*
 * Builds a value of type T from a JSONObject; JSON errors reach the caller.
 */
package com.lenovo.pay.service.message.parameter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message part read from its JSON object.
 */
public interface IParseJSON<T> {
	T parseJson(JSONObject jsonObject) throws JSONException;
}
