/*
 * Declares toJson, the one method each request type implements to produce its JSON body.
 */
package com.lenovo.pay.request;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConvertible {
	JSONObject toJson() throws JSONException;
}
