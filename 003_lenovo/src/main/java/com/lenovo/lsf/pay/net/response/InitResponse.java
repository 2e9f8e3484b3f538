/*
 * Reads the cashier's init answer out of the response body. Each getter looks at one top-level
 * field and falls back instead of throwing: an empty list, an empty string, null or -1. Only the
 * channel list is parsed into objects; the settings and limit state are handed back as raw JSON
 * for the caller to read.
 */
package com.lenovo.lsf.pay.net.response;

import com.lenovo.lsf.pay.net.parameter.Channel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** The cashier's init data: the charge channels, the notice, the payment tip, the settings and the balance. */
public class InitResponse extends BaseResponse {
	/**
	 * Each channelList entry is parsed with Channel.parse. A missing array gives an empty list. If
	 * any entry is not an object, the whole list is cleared, so callers get every channel or none.
	 */
	public ArrayList<Channel> getChargeChannelList() {
		ArrayList<Channel> list = new ArrayList<Channel>();
		JSONArray array = body.optJSONArray("channelList");
		try {
			for (int i = 0; array != null && i < array.length(); i++) {
				list.add(Channel.parse(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			list.clear();
		}
		return list;
	}

	/**
	 * optString gives an empty string, not null, when the field is absent.
	 */
	public String getCashierNotice() {
		return body.optString("cashierNotice");
	}

	public String getPaymentTip() {
		return body.optString("paymentTip");
	}

	/** The server's settings (service_info, vb_unit, ...), or null. */
	public org.json.JSONObject getConfigList() {
		return body.optJSONObject("configList");
	}

	/** The real-name and spending-limit state, or null. */
	public org.json.JSONObject getOverLimit() {
		return body.optJSONObject("overLimit");
	}

	/** The account's balance in the init answer's userInfo, or -1. */
	public int getBalance() {
		org.json.JSONObject userInfo = body.optJSONObject("userInfo");
		// Both a missing userInfo and a missing or non-numeric balance come back as -1, so callers
		// can't tell the two apart.
		return userInfo == null ? -1 : userInfo.optInt("balance", -1);
	}
}
