/*
 * Turns a configuration reply into typed data. parse first runs the base parse. Then, only on
 * result code 0, it reads the version strings, a string map of settings, the goods as FeeItem
 * objects, the channels as FeeRule objects and the user's details from the body. findFeeItem and
 * the two channel filters read the lists that parse fills, and setChannelList can replace the
 * channel list from separate JSON text. Call parse, or setChannelList for the channels, before
 * using the list readers.
 */
package com.lenovo.pay.fee;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.UserResponse;
import com.lenovo.pay.fee.FeeItem;
import com.lenovo.pay.fee.FeeRule;

public final class ConfigResponse extends BaseResponse {
	
	private String configVer;
	private String appConfigVer;
	private String appName;
	/**
	 * Stays null until a successful parse finds configList, and every value in it is held as a
	 * string.
	 */
	private HashMap configMap = null;
	private ArrayList goodsList;
	private ArrayList channelList;
	private UserResponse userInfo;

	public final String getConfigVer() {
		return this.configVer;
	}

	public final String getAppConfigVer() {
		return this.appConfigVer;
	}

	public final HashMap getConfigMap() {
		return this.configMap;
	}

	/**
	 * Scans the goods in order and returns the first item whose id matches. It returns null when
	 * the goods were never parsed or no item matches.
	 */
	public final FeeItem findFeeItem(int feeId) {
		if (this.goodsList == null) {
			return null;
		}
		Iterator iterator = this.goodsList.iterator();
		while (iterator.hasNext()) {
			FeeItem item;
			if ((item = (FeeItem) iterator.next()).getFeeId() == feeId) {
				return item;
			}
		}
		return null;
	}

	public final UserResponse getUserInfo() {
		return this.userInfo;
	}

	/**
	 * Builds one FeeItem per array element, keeping their order. A non-object element makes
	 * getJSONObject throw JSONException, and a null array is an error rather than an empty list.
	 */
	private static ArrayList parseFeeItems(JSONArray jsonArray) throws JSONException {
		if (jsonArray != null) {
			ArrayList feeItems = new ArrayList();
			FeeItem item = null;
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				item = new FeeItem();
				item.fromJson(jsonArray.getJSONObject(i));
				feeItems.add(item);
			}
			return feeItems;
		} else {
			throw new JSONException("JSONArray is null");
		}
	}

	/**
	 * Same as parseFeeItems but builds FeeRule objects, reading the length on each pass.
	 */
	private static ArrayList parseFeeRules(JSONArray jsonArray) throws JSONException {
		if (jsonArray != null) {
			ArrayList feeItems = new ArrayList();
			FeeRule item = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				item = new FeeRule();
				item.fromJson(jsonArray.getJSONObject(i));
				feeItems.add(item);
			}
			return feeItems;
		} else {
			throw new JSONException("JSONArray is null");
		}
	}

	@Override
	public final void parse(String recvStr) throws JSONException {
		super.parse(recvStr);
		// Any other result code reads nothing, so every field keeps its earlier value and callers
		// must check getResultCode.
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new JSONException("body is null");
			}
			if (!this.body.isNull("configVer")) {
				this.configVer = this.body.getString("configVer");
			}
			if (!this.body.isNull("appConfigVer")) {
				this.appConfigVer = this.body.getString("appConfigVer");
			}
			if (!this.body.isNull("appName")) {
				this.appName = this.body.getString("appName");
			}
			// Values pass through toString, so a number 5 is stored as "5" and a nested object as
			// its JSON text.
			if (this.body.has("configList")) {
				JSONObject jsonObject = this.body.getJSONObject("configList");
				this.configMap = new HashMap();
				Iterator hashIterator = jsonObject.keys();
				while (hashIterator.hasNext()) {
					String key = (String) hashIterator.next();
					String value = jsonObject.get(key).toString();
					this.configMap.put(key, value);
				}
			}
			// These keys are tested with has, not isNull. A key present with JSON null reaches
			// getJSONArray and throws, and fields read before it stay set.
			if (this.body.has("goodsList"))
				this.goodsList = parseFeeItems(body.getJSONArray("goodsList"));
			if (this.body.has("channelList"))
				this.channelList = parseFeeRules(body
						.getJSONArray("channelList"));
			// This object is created on every successful parse, so getUserInfo is non-null
			// afterwards even when the reply has no userInfo. In that case its fields keep their
			// defaults.
			this.userInfo = new UserResponse();
			if (this.body.has("userInfo")) {
				JSONObject userInfo = this.body.getJSONObject("userInfo");
				if (userInfo != null) {
					if (!userInfo.isNull("userType"))
						this.userInfo.setUserType(userInfo.getInt("userType"));
					if (!userInfo.isNull("isActive"))
						this.userInfo.setAccountStatus(userInfo
								.getInt("isActive"));
					if (!userInfo.isNull("balance"))
						this.userInfo.setBalance(userInfo.getInt("balance"));
					if (!userInfo.isNull("userID"))
						this.userInfo.setUserId(userInfo.getString("userID"));
				}
			}
		}
	}

	public final void setChannelList(String listJson) {
		if (!TextUtils.isEmpty(listJson)) {
			try {
				// The list is assigned only after the whole array parses, so malformed text is
				// logged and the old list is kept. Null or empty text is ignored.
				this.channelList = parseFeeRules(new JSONArray(listJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads from the body kept by parse, not from channelList, so it does not reflect
	 * setChannelList. It returns null when the body has no channelList array.
	 */
	public final String getChannelListJson() {
		try {
			body.getJSONArray("channelList").toString();
			return this.body.getString("channelList");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public final ArrayList getFirstFlagChannels() {
		ArrayList list = new ArrayList();
		for (Iterator itr = channelList.iterator(); itr.hasNext();) {
			FeeRule fr;
			// Bit 0x1 of visible selects the channel: visible 1 or 3 is included, 0 or 2 is not.
			// channelList must already be set by parse or setChannelList.
			if (((fr = (FeeRule) itr.next()).getVisible() & 0x1) > 0) {
				list.add(fr);
			}
		}
		return list;
	}

	public final ArrayList getSecondFlagChannels() {
		ArrayList list = new ArrayList();
		for (Iterator iterator = this.channelList.iterator(); iterator
				.hasNext();) {
			FeeRule fr;
			// Same filter with bit 0x2: visible 2 or 3 is included, 0 or 1 is not.
			if (((fr = (FeeRule) iterator.next()).getVisible() & 0x2) > 0) {
				list.add(fr);
			}
		}
		return list;
	}
}
