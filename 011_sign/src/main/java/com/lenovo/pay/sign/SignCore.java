/*
 * paraFilter and createLinkString run in that order: the first drops entries and the second sorts
 * and joins the rest. For example, {b=2, a=1, sign=x, c=} gives a=1&b=2.
 */
package com.lenovo.pay.sign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the string that is signed: empty values and the sign fields dropped, keys sorted, joined
 * as key=value with "&".
 */
public class SignCore {

	public static Map<String, String> paraFilter(Map<String, String> sArray) {
		Map<String, String> result = new HashMap<String, String>();
		// A null or empty input gives a new, empty map, never null.
		if (sArray == null || sArray.size() <= 0) {
			return result;
		}
		for (String key : sArray.keySet()) {
			String value = sArray.get(key);
			// sign and sign_type are matched ignoring case, so SIGN and Sign_Type are dropped as
			// well.
			if (value == null || value.equals("") || key.equalsIgnoreCase("sign")
					|| key.equalsIgnoreCase("sign_type")) {
				continue;
			}
			result.put(key, value);
		}
		return result;
	}

	/**
	 * Keys sort by String.compareTo, so uppercase keys come before lowercase ones. Values are
	 * appended as they are, without encoding. params must not be null.
	 */
	public static String createLinkString(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder prestr = new StringBuilder();
		for (String key : keys) {
			if (prestr.length() > 0) {
				prestr.append("&");
			}
			prestr.append(key).append("=").append(params.get(key));
		}
		return prestr.toString();
	}
}
