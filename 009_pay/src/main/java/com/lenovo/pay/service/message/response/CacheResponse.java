/*
 * Parses the cache reply on top of ConfigResponse, and fills the versions, a string config map,
 * the channels and the account from the body only on result code 0. The channels are kept both as
 * JSONObjects and as their JSON text. The text can then be stored and later passed back through
 * setChannelList to rebuild the same list.
 */
package com.lenovo.pay.service.message.response;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reply of mobile_cache.xhtml: config versions, the config map, the pay channels and the account.
 * It is 005's ConfigResponse too (goods and channels), so the cashier runs on it.
 */
public final class CacheResponse extends ConfigResponse {

	/** The account part of the reply. */
	public static final class AccountInfo {
		private double balance;
		private long points;
		private String accountName;

		public double getBalance() {
			return balance;
		}

		public long getPoints() {
			return points;
		}

		public String getAccountName() {
			return accountName;
		}
	}

	private String cfgVersion;
	private String appCfgVersion;
	private Map cfgMap;
	/**
	 * Starts empty and is only ever replaced by a built list, so getChannels never returns null.
	 */
	private List channels = new ArrayList();
	private String channelList;
	private AccountInfo accountInfo = new AccountInfo();

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public Map getCfgMap() {
		return cfgMap;
	}

	public String getCfgVersion() {
		return cfgVersion;
	}

	public String getAppCfgVersion() {
		return appCfgVersion;
	}

	public List getChannels() {
		return channels;
	}

	public String getChannelList() {
		return channelList;
	}

	/** Takes the saved channel list text; empty or unparsable text leaves the channels as they are. */
	public void setChannelList(String channelList) {
		// The parent gets the text first, even when it is empty or fails to parse here.
		super.setChannelList(channelList);
		if (TextUtils.isEmpty(channelList)) {
			return;
		}
		try {
			channels = parseChannels(new JSONArray(channelList));
			// The text is stored only after parsing succeeds, so channelList and channels stay in
			// step.
			this.channelList = channelList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static List parseChannels(JSONArray array) throws JSONException {
		List list = new ArrayList();
		// Every element must be an object, and a number or string element throws and aborts the
		// whole list.
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		// A non-zero code leaves every field as it was and raises no error.
		if (getResultCode() != 0) {
			return;
		}
		if (body == null) {
			throw new JSONException("body is null");
		}
		cfgVersion = body.optString("configVer", null);
		appCfgVersion = body.optString("appConfigVer", null);
		if (body.has("configList")) {
			JSONObject config = body.getJSONObject("configList");
			// A fresh map replaces any earlier one. Each value is stored as its text, so a number
			// 5 becomes the string 5 and a nested object becomes its JSON text.
			cfgMap = new HashMap();
			for (Iterator keys = config.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				cfgMap.put(key, config.get(key).toString());
			}
		}
		if (body.has("channelList")) {
			JSONArray array = body.getJSONArray("channelList");
			channels = parseChannels(array);
			channelList = array.toString();
		}
		if (body.has("userInfo")) {
			JSONObject user = body.getJSONObject("userInfo");
			// Missing numbers default to 0 and a missing name to null. Without userInfo, the
			// earlier account values remain.
			accountInfo.balance = user.optDouble("balance", 0);
			accountInfo.points = user.optLong("points", 0);
			accountInfo.accountName = user.optString("accountName", null);
		}
	}
}
