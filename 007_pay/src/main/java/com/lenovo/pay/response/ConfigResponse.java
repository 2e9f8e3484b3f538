/*
 * Parses the configuration reply for a payment session. On success it reads version strings, the
 * app name, a string map of settings, goods and channel lists, and user and promotion data from
 * the body. Later lookups run against that parsed state: findGoodsById searches the goods, and the
 * two channel filters test fee-rate bits. The channel list can also be replaced from raw JSON text
 * through setChannelList. getChannelListJson reads back from the stored body, so it depends on a
 * prior successful parse.
 */
package com.lenovo.pay.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.model.FeeItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置响应对象
 * 
 */
public final class ConfigResponse extends BaseResponse {

    private String configVer;
    private String appConfigVer;
    private String appName;
    /**
     * Stays null until a body containing configList is parsed.
     */
    private HashMap configMap = null;
    private ArrayList goodsList;
    private ArrayList channelList;
    private UserInfo userInfo;
    private ActivityInfo activityInfo;
    
    public final String getConfigVer() {
        return configVer;
    }

    public final String getAppConfigVer() {
    	return appConfigVer;
    }
    
    public final String getAppName() {
    	return appName;
    }
    
    public final HashMap getConfigMap() {
    	return configMap;
    }
    
    /**
     * Scans goods in list order and returns the first whose fee id matches. It returns null when
     * nothing matches or when no goodsList was parsed.
     */
    public final FeeItem findGoodsById(int goodsId) {
    	FeeItem goods = null;
    	if (goodsList == null) {
    		return null;
    	}
    	Iterator it = goodsList.iterator();
    	while (it.hasNext()) {
            goods = (FeeItem)it.next();
            if (goods.getFeeId() == goodsId) {
            	return goods;
            }
        }
		return null;
    }
    
	public final UserInfo getUserInfo() {
		return userInfo;
	}
	
	public final ActivityInfo getActivityInfo() {
		return activityInfo;
	}
	
    /**
     * One FeeItem per array entry, in order. A non-object entry throws JSONException.
     */
    private static ArrayList parseGoods(JSONArray array) throws JSONException {
        // Callers pass the result of getJSONArray, which throws before returning null. This check
        // therefore only guards other callers.
        if (array == null) {
            throw new JSONException("JSONArray is null");
        }
        ArrayList list = new ArrayList();
        int size = array.length();
        FeeItem goodsItem = null;

        for (int i=0 ; i<size; ++i) {
        	goodsItem = new FeeItem();
        	goodsItem.fromJson(array.getJSONObject(i));
        	list.add(goodsItem);
        }
        return list;
    }

    /**
     * Works like parseGoods but builds ChannelInfo entries, and it is also used by setChannelList
     * for text supplied from outside.
     */
    private static ArrayList parseChannels (JSONArray array) throws JSONException {
        if (array == null) {
            throw new JSONException("JSONArray is null");
        }
        ArrayList list = new ArrayList();
        int size = array.length();
        ChannelInfo channel = null;

        for (int i=0 ; i<size; ++i) {
        	channel = new ChannelInfo();
        	channel.fromJson(array.getJSONObject(i));
        	list.add(channel);
        }
        return list;
    }

    @Override
    public final void parse(String message) throws JSONException {
        super.parse(message);
        // All body fields below are read only for RESULT_OK; any other code leaves them untouched.
        if (resultCode == BaseResponse.RESULT_OK) {
        	if (body == null) {
        		throw new JSONException("body is null");
        	}

        	if (!body.isNull("configVer")) {
                configVer = body.getString("configVer");
            }
        	
        	if (!body.isNull("appConfigVer")) {
        		appConfigVer = body.getString("appConfigVer");

        	}
        	
        	if (!body.isNull("appName")) {
        		appName = body.getString("appName");
        	}
        	
        	
        	// This and the later list checks use has, not isNull. A key present with a JSON null
        	// value therefore makes the typed getter throw JSONException.
        	if (body.has("configList")) {
        		JSONObject jObj = body.getJSONObject("configList");
        		configMap = new HashMap();
                
                Iterator it = jObj.keys();
                String key;
                String value;
                
                while (it.hasNext()) {
                	key = (String)it.next();
                	// Every value is stored as its string form, so a number 5 becomes "5" and a
                	// nested object becomes its JSON text.
                	value = jObj.get(key).toString();
                	configMap.put(key, value);
                }
        	}
        	
            if (body.has("goodsList")) {
            	goodsList = ConfigResponse.parseGoods(body.getJSONArray("goodsList"));
            }   
            
            if (body.has("channelList")) {
            	channelList = ConfigResponse.parseChannels(body.getJSONArray("channelList"));
            }   
            
            // A new UserInfo is created on every successful parse, so its fields read 0 or null
            // when the body has no userInfo.
            userInfo = new UserInfo();
            JSONObject userInfoJson;
            if (body.has("userInfo")) {
            	userInfoJson = body.getJSONObject("userInfo");
            	if (userInfoJson != null) {
            		if (!userInfoJson.isNull("userType")) {
            			userInfo.setUserType(userInfoJson.getInt("userType"));
            		}
            		if (!userInfoJson.isNull("isActive")) {
            			userInfo.setIsActive(userInfoJson.getInt("isActive"));
            		}
            		if (!userInfoJson.isNull("balance")) {
            			userInfo.setBalance(userInfoJson.getInt("balance"));
            		}	
            		if (!userInfoJson.isNull("userID")) {
            			userInfo.setUserId(userInfoJson.getString("userID"));
            		}
            	}
            }
            
            // As with userInfo, a fresh ActivityInfo replaces the old one. It stays disabled
            // unless the body has activityInfo.
            activityInfo = new ActivityInfo();
            JSONObject activityInfoJson;
            if (body.has("activityInfo")) {
            	activityInfoJson = body.getJSONObject("activityInfo");
            	if (activityInfoJson != null) {
            		activityInfo.enable();
            		if (!activityInfoJson.isNull("description")) {
            			String description = activityInfoJson.getString("description");
            			if(!TextUtils.isEmpty(description)){
            				// description 由三段以 @ 分隔
            				String temp[] = description.split("@");
            				// split drops trailing empty strings. For example, "A@B@C" gives code
            				// A, type B and region C, but "A@B@" gives two parts and sets nothing.
            				if(temp.length == 3){
	            				activityInfo.setDescriptionCode(temp[0]);
	            				activityInfo.setDescriptionType(temp[1]);
	            				activityInfo.setDescriptionRegion(temp[2]);
            				}
            			}
            		}	
            		if (!activityInfoJson.isNull("name")) {
            			activityInfo.setName(activityInfoJson.getString("name"));
            		}
            		if (!activityInfoJson.isNull("startDate")) {
            			activityInfo.setStartDate(activityInfoJson.getLong("startDate"));
            		}
            		if (!activityInfoJson.isNull("endDate")) {
            			activityInfo.setEndDate(activityInfoJson.getLong("endDate"));
            		}
            		if (!activityInfoJson.isNull("sysDate")) {
            			activityInfo.setSysDate(activityInfoJson.getLong("sysDate"));
            		}
            		if (!activityInfoJson.isNull("activityId")) {
            			activityInfo.setActivityId(activityInfoJson.getString("activityId"));
            		}
            	}
            }
        }
    }
   
 /**
  * Replaces channelList only when the text parses completely. Null or empty text, or a
  * JSONException (which is printed), leaves the previous list in place.
  */
 public final void setChannelList(String channelListJson) {
		if(!TextUtils.isEmpty(channelListJson)) {
			try {
				JSONArray channelListArray = new JSONArray (channelListJson);
				channelList = ConfigResponse.parseChannels(channelListArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads channelList from the stored body, so body must be non-null. It returns null when a
	 * JSONException occurs, for example when the key is absent.
	 */
	public final String getChannelListJson() {
		try {
			JSONArray body_jSONArray = body.getJSONArray("channelList");
			String str = body_jSONArray.toString();
			return body.getString("channelList");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns a new list of the channels whose fee rate has bit 0 set, in list order. A rate of 3
	 * (binary 11) appears here and in getChannelsWithFlag2, while a rate of 2 appears only there.
	 * channelList must have been set by parse or setChannelList.
	 */
	public final ArrayList getChannelsWithFlag1 () {
		ArrayList res = new ArrayList ();
		ChannelInfo ci;
		for (Iterator ite = channelList.iterator (); ite.hasNext (); ) {
			ci = (ChannelInfo) ite.next ();
			if ((ci.getFeeRate() & 0x01) > 0)
				res.add (ci);
		}
		
		return res;
	}

	/**
	 * Same as getChannelsWithFlag1 but tests bit 1 (value 2); for example, a rate of 1 is
	 * excluded.
	 */
	public final ArrayList getChannelsWithFlag2 () {
		ArrayList res = new ArrayList ();
		ChannelInfo ci;
		for (Iterator ite = channelList.iterator (); ite.hasNext (); ) {
			ci = (ChannelInfo) ite.next ();
			if ((ci.getFeeRate() & 0x02) > 0)
				res.add (ci);
		}
		
		return res;
	}
}
