/*
 * InitResponse reads the init reply. After BaseResponse.parseJson sets the envelope, a success
 * code leads to copying version strings, a config map, FeeItem goods, Channel entries and a nested
 * user block from the body. setChannelList can also rebuild channels from array text, and
 * getChannelListString returns the body's raw channelList. getFee, getPayChannelList and
 * getChargeChannelList need parseJson or the matching setter to have run first.
 */
package com.lenovo.pay.service.message.response;

import android.net.ParseException;
import android.text.TextUtils;

import com.lenovo.pay.service.message.parameter.Channel;
import com.lenovo.pay.service.message.parameter.FeeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success, holds the init body: versions, config map, goods as FeeItem, channels and the user
 * block.
 */
public class InitResponse extends BaseResponse {
	private static final long serialVersionUID = 8536816043758788146L;
	
	private String configVer;
	private String appConfigVer;
	private String appName;
	/**
	 * configList stays null until a parse sees the configList key.
	 */
	private HashMap<String, String> configList = null;
	private ArrayList<FeeItem> feeList;
	private ArrayList<Channel> channelList;
	private UserInfoResponse userInfo;

	public String getConfigVer() {
		return configVer;
	}

	public void setConfigVer(String configVer) {
		this.configVer = configVer;
	}

	public String getAppConfigVer() {
		return appConfigVer;
	}

	public void setAppConfigVer(String appConfigVer) {
		this.appConfigVer = appConfigVer;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public HashMap<String, String> getConfigList() {
		return configList;
	}

	public void setConfigList(HashMap<String, String> configList) {
		this.configList = configList;
	}

	public ArrayList<FeeItem> getFeeList() {
		return feeList;
	}
	
	/**
	 * Linear search that returns the first FeeItem with that id, or null. feeList must already be set
	 * by parseJson or setFeeList.
	 */
	public FeeItem getFee(int feeId) {
		FeeItem fee = null;
		Iterator<FeeItem> f = feeList.iterator();
		while (f.hasNext()){
			FeeItem tmpFee = f.next();
			if (tmpFee.getFeeId()==feeId){
				fee = tmpFee;
				break;
			}
		}
		return fee;
	}

	public void setFeeList(ArrayList<FeeItem> feeList) {
		this.feeList = feeList;
	}

	public UserInfoResponse getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoResponse userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Each element must be an object; a non-object element makes getJSONObject throw, and the
	 * partly built list is dropped. An empty array yields an empty list, not null.
	 */
	private ArrayList<FeeItem> parseFeeListJsonArray(JSONArray array)
			throws JSONException {
		if (array == null) {
			throw new JSONException("JSONArray is null");
		}

		ArrayList<FeeItem> paramLists = new ArrayList<FeeItem>();

		int len = array.length();
		FeeItem list = null;
		for (int i = 0; i < len; i++) {
			list = new FeeItem();
			list.parseJson(array.getJSONObject(i));
			paramLists.add(list);
		}

		return paramLists;
	}

	/**
	 * Each element becomes a fresh Channel filled by Channel.parseJson, so absent keys keep
	 * Channel's defaults, such as discount 100.
	 */
	private ArrayList<Channel> parseChannelListJsonArray(JSONArray array)
			throws JSONException {
		if (array == null) {
			throw new JSONException("JSONArray is null");
		}

		ArrayList<Channel> paramLists = new ArrayList<Channel>();

		int len = array.length();
		Channel list = null;
		for (int i = 0; i < len; i++) {
			list = new Channel();
			list.parseJson(array.getJSONObject(i));
			paramLists.add(list);
		}

		return paramLists;
	}

	/**
	 * Body fields are read only on success; any other code touches none of them, and userInfo
	 * stays as it was.
	 */
	@Override
	public void parseJson(String response) throws JSONException, ParseException {
		super.parseJson(response);

		JSONObject ui;
		if (errorCode == RETCODE_SUCCESS) {
			if (mBodyJsonObject == null) {
				throw new JSONException("body is null");
			}
			if (!mBodyJsonObject.isNull("configVer")) {
				configVer = mBodyJsonObject.getString("configVer");
			}
			if (!mBodyJsonObject.isNull("appConfigVer")) {
				appConfigVer = mBodyJsonObject.getString("appConfigVer");
			}
			if (!mBodyJsonObject.isNull("appName")) {
				appName = mBodyJsonObject.getString("appName");
			}
			// This check uses has rather than isNull, so an explicit JSON null makes getJSONObject
			// throw. Values are stored through toString; for example, the number 5 becomes "5".
			if (mBodyJsonObject.has("configList")) {
				JSONObject config = mBodyJsonObject.getJSONObject("configList");
				configList = new HashMap<String, String>();
				Iterator<String> keys = config.keys();
				while (keys.hasNext()) {
					String k = keys.next();
					String v = config.get(k).toString();
					configList.put(k, v);
				}
			}
			if (mBodyJsonObject.has("goodsList")) {
				feeList = parseFeeListJsonArray(mBodyJsonObject
						.getJSONArray("goodsList"));
			}
			if (mBodyJsonObject.has("channelList")) {
				channelList = parseChannelListJsonArray(mBodyJsonObject.getJSONArray("channelList"));
			}
			// userInfo is replaced on every successful parse, even without a userInfo key, so
			// getUserInfo then returns an object with default fields.
			userInfo = new UserInfoResponse();
			if (mBodyJsonObject.has("userInfo")) {
				// Copies userType, isActive, balance and userID from the nested block through
				// userInfo's setters.
				ui = mBodyJsonObject.getJSONObject("userInfo");
				if (ui != null) {
					if (!ui.isNull("userType")) {
						userInfo.setUserType(ui.getInt("userType"));
					}
					if (!ui.isNull("isActive")) {
						userInfo.setIsActive(ui.getInt("isActive"));
					}
					if (!ui.isNull("balance")) {
						userInfo.setBalance(ui.getInt("balance"));
					}
					if (!ui.isNull("userID")) {
						userInfo.setUserID(ui.getString("userID"));
					}
				}
			}
		}
	}
	
	/**
	 * Parses array text, such as the output of getChannelListString, into channelList. A null or
	 * empty string does nothing. A parse error is printed and leaves channelList unchanged,
	 * because the assignment happens only after the whole array parses.
	 */
	public void setChannelList(String channelListString){
		if(!TextUtils.isEmpty(channelListString)){
			try {
				JSONArray array = new JSONArray(channelListString);
				channelList = parseChannelListJsonArray(array);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
	}
	
	/**
	 * Returns the body's channelList as JSON text. If the key is missing or is not an array, the
	 * exception is printed and null is returned. mBodyJsonObject must already be set by parseJson.
	 */
	public String getChannelListString(){
		String str = null;
		try {
			mBodyJsonObject.getJSONArray("channelList").toString();
			str = mBodyJsonObject.getString("channelList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return str;
	}
	
	/**
	 * Keeps channels whose visible has bit 1 set. For example, visible 3 appears in both this list
	 * and the charge list, while visible 2 appears only in the charge list. channelList must be
	 * set first, or the loop throws NullPointerException.
	 */
	public ArrayList<Channel> getPayChannelList(){
		ArrayList<Channel> result = new ArrayList<Channel>();
		for (Channel channel : channelList) {
			if((channel.getVisible()&1)>0){
				result.add(channel);
			}
		}
		return result;

	}
	
	/**
	 * Uses the same filter on bit 2 of visible.
	 */
	public ArrayList<Channel> getChargeChannelList(){
		ArrayList<Channel> result = new ArrayList<Channel>();
		for (Channel channel : channelList) {
			if((channel.getVisible()&2)>0){
				result.add(channel);
			}
		}
		return result;
	}
}
