/*
 * Configuration reply. On code 0, parseJson reads the version strings, the app name, configList as
 * a string map, the goods list as FeeItem objects, the channel list as PayDiscount objects and a
 * nested user info object. Lookups then run over these lists: getFeeItem finds goods by id, and
 * the two flag methods filter channels by bits of visible. setChannelList can replace the channel
 * list from JSON text, while getChannelListJson returns the channelList text from the parsed body.
 */
package com.lenovo.pay.service.message.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.pay.service.message.parameter.FeeItem;
import com.lenovo.pay.service.message.parameter.PayDiscount;

public class ConfigResponse extends BaseResponse {

	private String configVer;
	private String appConfigVer;
	private String appName;
	/**
	 * These are raw collections: configMap maps String keys to String values, goodsList holds
	 * FeeItem and channelList holds PayDiscount, and readers cast to those types.
	 */
	private java.util.HashMap configMap;
	private java.util.ArrayList goodsList;
	private java.util.ArrayList channelList;
	private UserInfoResponse userInfo;

    public ConfigResponse() {
        super();
        configMap = null;
    }

    public String getConfigVer() {
        return configVer;
    }
	
	public String getAppConfigVer() {
		return appConfigVer;
	}
	
	public HashMap getConfigMap() {
        return configMap;
    }
	
	/**
	 * Linear scan that returns the first item whose id matches, or null when none does; with
	 * duplicate ids the earlier entry wins.
	 */
	public FeeItem getFeeItem(int feeId) {
		FeeItem response = null;
		Iterator iterator = goodsList.iterator();
		do {
			if(!iterator.hasNext()) {
				break;
			}
			FeeItem feeItem = (FeeItem)iterator.next();
			if(feeItem.getFeeId() == feeId) {
				response = feeItem;
				break;
			}
		}while(true);
		return response;
	}
	
	public UserInfoResponse getUserInfo() {
        return userInfo;
    }
	
    //解析商品信息
    private static ArrayList parseFeeItems(JSONArray json) throws JSONException {
    	// Builds a new list in array order, one FeeItem per element. An element that is not an
    	// object makes getJSONObject throw and aborts the whole list, and a null array throws
    	// JSONException.
    	ArrayList list = null;
    	JSONObject entryItem = null;
		if(json == null) {
			throw new JSONException("JSONArray is null");
		}
		
		int count = json.length();
		list = new ArrayList();
        for (int i = 0; i < count; i++) {
        	 FeeItem  feeItem = new FeeItem();
        	 entryItem = json.getJSONObject(i);
        	 feeItem.readJson(entryItem);
        	 list.add(feeItem);
        }
		
		return list;
	}
    
    /**
     * Same pattern for channels. Each entry starts from PayDiscount's defaults, so missing keys
     * give discount 100 and visible 0.
     */
    private static ArrayList parsePayDiscounts(JSONArray json) throws JSONException {
    	ArrayList list = null;
    	JSONObject entryItem = null;
		if(json == null) {
			throw new JSONException("JSONArray is null");
		}
		
		int count = json.length();
		list = new ArrayList();
        for (int i = 0; i < count; i++) {
        	PayDiscount discount = new PayDiscount();
        	 entryItem = json.getJSONObject(i);
        	 discount.readJson(entryItem);
        	 list.add(discount);
        }
		
		return list;
	}

	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		if(getResultCode() == 0) {
			if(body == null) {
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
			// has is checked rather than isNull, so a configList key holding JSON null makes
			// getJSONObject throw and stops the parse.
			if(body.has("configList")) {
				JSONObject jsonobject1 = body.getJSONObject("configList");
                configMap = new HashMap();
                java.util.Iterator iterator = jsonobject1.keys();
                do {
                    if(!iterator.hasNext())
                        break;
                    String key = (String)iterator.next();
                    // Each value is stored as its toString text, so the number 5 becomes "5" and a
                    // nested object becomes its JSON text.
                    String value = jsonobject1.get(key).toString();
                    configMap.put(key, value);
                } while(true);
            }

            // goodsList and channelList are assigned only when their keys are present; otherwise
            // they keep their earlier values.
            if(body.has("goodsList")) {
            	goodsList = parseFeeItems(body.getJSONArray("goodsList"));
            }

            if(body.has("channelList")) {
            	channelList = parsePayDiscounts(body.getJSONArray("channelList"));
            }

            // userInfo is created on every successful parse, even without a userInfo key. After
            // code 0, getUserInfo therefore returns an object with default values rather than
            // null.
            userInfo = new UserInfoResponse();
            if(body.has("userInfo")) {
	        	JSONObject obj = body.getJSONObject("userInfo");
	        	if(obj != null) {
					if (!obj.isNull("userType")) {
						userInfo.setUserType(obj.getInt("userType"));
			        }
					if (!obj.isNull("isActive")) {
						userInfo.setAccountStatus(obj.getInt("isActive"));
			        }
					if (!obj.isNull("balance")) {
						userInfo.setBalance(obj.getInt("balance"));
			        }
					if (!obj.isNull("userID")) {
						userInfo.setUserId(obj.getString("userID"));
			        }
	        	}
            }
			
		}
	}

	/**
	 * Replaces channelList only for non-empty text. Unparseable text prints the stack trace, and
	 * the assignment is skipped, so the previous list remains.
	 */
	public void setChannelList(String channelListJson) {
		if (!TextUtils.isEmpty(channelListJson)) {
			try {
				channelList = parsePayDiscounts(new JSONArray(channelListJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the channelList value from the parsed body as a string, or null when the lookup
	 * throws JSONException, for example when the key is absent.
	 */
	public String getChannelListJson(){
		String channelListStr = null;
		try {
			body.getJSONArray("channelList").toString();
			channelListStr = body.getString("channelList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channelListStr;
	}
	
	
	/**
	 * Keeps channels whose visible has bit 1 set, in list order. For example, visible 3 matches
	 * both this filter and the bit-2 one, while 2 matches only the other.
	 */
	public ArrayList getFlagOneDiscounts() {
		ArrayList result = new ArrayList();
		Iterator iterator = channelList.iterator();
		do {
			if(!iterator.hasNext())
				break;
			PayDiscount payDiscount = (PayDiscount)iterator.next();
			if((payDiscount.getVisible() & 1) > 0)
				result.add(payDiscount);
		} while(true);
		return result;
	}
	
	/**
	 * Same filter on bit 2: visible 2 or 3 qualifies, while 1 or 0 does not.
	 */
	public ArrayList getFlagTwoDiscounts() {
		ArrayList result = new ArrayList();
		Iterator iterator = channelList.iterator();
		do {
			if(!iterator.hasNext())
				break;
			PayDiscount payDiscount = (PayDiscount)iterator.next();
			if((payDiscount.getVisible() & 2) > 0)
				result.add(payDiscount);
		} while(true);
		return result;
	}
}
