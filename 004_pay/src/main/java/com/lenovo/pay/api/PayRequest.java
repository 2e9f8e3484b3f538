/*
 * Collects payment parameters in a sorted map and turns them into an '&'-joined query string with
 * a signvalue entry at the end. genSignedUrlParamString first checks the external order number,
 * the price and the key, and returns null when any check fails. It then builds the sign string and
 * URL-encodes each map value. Building the sign string also writes quantity=1 into the map, so the
 * value changes the output.
 */
package com.lenovo.pay.api;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付请求
 * <p/>
 * 支付请求参数的包装类,向lenovo pay平台发送类的数据
 */
public class PayRequest {
	private static final String SEPORATOR = "&";
	private static final String EQUALS = "=";

	private static final String TAG_APPID = "appid";
	private static final String TAG_WARESID = "waresid";
	private static final String TAG_PRICE = "price";
	private static final String TAG_QUALITY = "quantity";
	private static final String TAG_SIGNVALUE = "signvalue";
	private static final String TAG_EXORDERNO = "exorderno";
	private static final String TAG_CPPRIVATEINFO = "cpprivateinfo";
	private static final String TAG_CPPRIVATEKEY = "cpprivatekey";
	final static String EXORDERNO_ERRMSG = "exOrderNo can not longer than 50!";

	final static int EXORDER_MAX_LENGTH = 50;
	final static String TAG_APP = "PayRequest";
	
	/**
	 * TreeMap keeps the keys in string order, so the known tags are always output as appid,
	 * cpprivateinfo, cpprivatekey, exorderno, price, quantity, waresid.
	 */
	private Map<String, Object> mParamMap = new TreeMap<String, Object>();
	
	public void addParam(String paramName, Object value) {
		// TreeMap throws on null keys, so null names are dropped here. A repeated name replaces
		// the earlier value.
		if (paramName != null) {
			mParamMap.put(paramName, value);
		}
		
	}
	private String buildSignValue(Map<String, Object> mParamMap,
			String appKey) {
		// 拼接原始签名串
		StringBuilder sb = new StringBuilder();
		// Concatenating with "" turns a missing value into the text "null", which is why that text
		// is also treated as empty.
		String cpPrivate = mParamMap.get(TAG_CPPRIVATEINFO)+"";
		if(TextUtils.isEmpty(cpPrivate)||cpPrivate.equalsIgnoreCase("null"))
			cpPrivate = "";
		// This writes into the shared map, so the query string also carries quantity=1 whatever
		// the caller added.
		mParamMap.put(TAG_QUALITY, 1);
		// The fields are joined with no separator: waresid, private info, order number, price,
		// quantity, appid. For example, 3, none, A1, 100, 1 and X give "3A11001X".
		sb.append(mParamMap.get(TAG_WARESID)).append(cpPrivate).append(mParamMap.get(TAG_EXORDERNO))
				.append(mParamMap.get(TAG_PRICE))
				.append(mParamMap.get(TAG_QUALITY)).append(mParamMap.get(TAG_APPID));
		String unSignValue = sb.toString();
		Log.e(TAG_APP, "unsignValue: "+ unSignValue);
		return unSignValue;
	}
	
	/**
	 * 签名以及URL生成算法
	 * <p>
	 * step1：按商品ID，私有信息，外部订单号，单价，数量，应用ID，拼接字符串unSignValue.<br>
	 * step2：将待请求的字段，用‘&’ 拼接。<br>
	 * @return 如果传入的信息不符合要求，返回null；
	 */
	public String genSignedUrlParamString(String appKey) {
		mParamMap.put(TAG_CPPRIVATEKEY, appKey);
		String exorderno = (String) mParamMap.get(TAG_EXORDERNO);
		if(TextUtils.isEmpty(exorderno)){
			Log.e(TAG_APP, "外部订单号不能为空");
			return null;
		}
		if(exorderno.length() > EXORDER_MAX_LENGTH){
			Log.e(TAG_APP, "外部订单号长度不能超过50位");
			return null;
		}
		// Either character would break the key=value&key=value layout of the output.
		if(exorderno.contains(EQUALS) || exorderno.contains(SEPORATOR)){
			Log.e(TAG_APP, "外部订单号不能包含"+EQUALS +"和"+SEPORATOR);
			return null;
		}	
		if(((Integer)mParamMap.get(TAG_PRICE)) > 2147483){
			Log.e(TAG_APP, "订单支付金额过大，请检查金额");
			return null;
		}
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(appKey)) {
			Log.e(TAG_APP, "商品私钥为空，请检查!!");
			return null;
		}
		// The sign string is built before the loop so that the quantity it forces to 1 is already
		// in the map being encoded.
		String signValue = buildSignValue(mParamMap, appKey);
		String value;
		for (String mapKey : mParamMap.keySet()) {
			// A null value is emitted as an empty string. Values are URL-encoded as UTF-8, but
			// keys are not.
			value = mParamMap.get(mapKey) == null ? "" : mParamMap.get(mapKey).toString();
			try {
				value = URLEncoder.encode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sb.append(mapKey).append(EQUALS).append(value).append(SEPORATOR);
		}
		// signvalue always comes last and is not URL-encoded. It follows the '&' left by the last
		// map entry, as in "...&waresid=3&signvalue=3A11001X".
		sb.append(TAG_SIGNVALUE).append(EQUALS).append(signValue);
		return sb.toString();
	}

}
