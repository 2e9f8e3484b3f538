/*
 * Collects order parameters and turns them into a signed query string that ends in signvalue.
 * genSignedUrlParamString checks the order number and the price, then stores that number in a
 * static field. It then has buildSignValue join chosen values in a fixed order, digest them and
 * sign them with keys unpacked by decodeKeys. isLegalSign unpacks the same keys and accepts a
 * signature only if DesProxy.verify returns text that starts with the stored order number, so it
 * depends on an earlier genSignedUrlParamString call.
 */
package com.lenovo.mpay.tools;

import android.text.TextUtils;
import android.util.Log;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PayRequest {
	static final String EXORDERNO_ERRMSG = "exOrderNo can not longer than 50!";
	static final int EXORDER_MAX_LENGTH = 50;

	static final String TAG_APP = "PayRequest";

	private static final String TAG_APPID = "appid";
	private static final String TAG_WARESID = "waresid";
	private static final String TAG_PRICE = "price";
	private static final String TAG_QUALITY = "quantity";
	private static final String TAG_SIGNVALUE = "signvalue";
	private static final String TAG_EXORDERNO = "exorderno";
	private static final String TAG_CPPRIVATEINFO = "cpprivateinfo";

	private static final String SEPORATOR = "&";
	private static final String EQUALS = "=";

	/**
	 * TreeMap keeps the keys sorted, so the query string lists parameters alphabetically whatever
	 * the insertion order; a repeated tag replaces the earlier value.
	 */
	private Map mParamMap = new TreeMap();

	public void addParam(String tag, Object value) {
		if (tag != null) {
			mParamMap.put(tag, value);
		}
	}

 

	private static String appPriKey;
	private static String appModKey;


	private static String mExorderno;

	public static boolean isLegalSign(String sign, String privateKey) {
		if (TextUtils.isEmpty(privateKey)) {
			Log.e(TAG_APP, "商品私钥为空，请检查!!");
			return false;
		}
		if (TextUtils.isEmpty(sign)) {
			Log.e(TAG_APP, "签名值为空，请检查!!");
			return false;
		}

		decodeKeys(privateKey);
		return DesProxy.verify(sign, appPriKey, appModKey).startsWith(mExorderno);
	}

	private static void decodeKeys(String pKeys) {
		String decodeKeys = "";
		try {
			decodeKeys = Base64.decode(pKeys);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The decoded text must hold exactly two parts joined by '+'. Any other count, including a
		// failed decode that leaves the empty default, sets both keys to empty.
		String[] keys = decodeKeys.split("\\+");
		if (keys.length != 2) {
			appPriKey = "";
			appModKey = "";
		} else {
			appPriKey = keys[0];
			appModKey = keys[1];
		}
	}

	private String buildSignValue(Map paramMap, String privateKey) {
		StringBuilder sb = new StringBuilder();

		// A missing entry concatenates to the text "null", which is then treated like an empty
		// value.
		String cpprivateinfo = paramMap.get(TAG_CPPRIVATEINFO) + "";
		if (TextUtils.isEmpty(cpprivateinfo)
				|| cpprivateinfo.equalsIgnoreCase("null")) {
			cpprivateinfo = "";
		}
		// Quantity is always forced to 1 and written back into the shared map, so the URL carries
		// quantity=1 whatever the caller added.
		paramMap.put(TAG_QUALITY, 1);
		sb.append(paramMap.get(TAG_WARESID)).append(cpprivateinfo)
				.append(paramMap.get(TAG_EXORDERNO))
				.append(paramMap.get(TAG_PRICE))
				.append(paramMap.get(TAG_QUALITY))
				.append(paramMap.get(TAG_APPID));

		String str0 = sb.toString();
		Log.e(TAG_APP, "unsignValue: " + str0);
		String singMD5 = DesProxy.digest(str0.trim());
		decodeKeys(privateKey);
		return DesProxy.sign(singMD5, appPriKey, appModKey);
	}

	public String genSignedUrlParamString(String keys) {
		String exOrderNo = (String) mParamMap.get(TAG_EXORDERNO);
		if (TextUtils.isEmpty(exOrderNo)) {
			Log.e(TAG_APP, "外部订单号不能为空");
			return null;
		}

		if (exOrderNo.length() > EXORDER_MAX_LENGTH) {
			Log.e(TAG_APP, "外部订单号长度不能超过50位");
			return null;
		}
		if (exOrderNo.contains(EQUALS) || exOrderNo.contains(SEPORATOR)) {
			Log.e(TAG_APP, "外部订单号不能包含=和&");
			return null;
		}

		// Price must have been added as an Integer, because any other type makes this cast throw.
		if (((Integer) mParamMap.get(TAG_PRICE)) > 2147483) {
			Log.e(TAG_APP, "订单支付金额过大，请检查金额");
			return null;
		}

		StringBuilder sb = new StringBuilder();
		PayRequest.mExorderno = exOrderNo;

		if (TextUtils.isEmpty(keys)) {
			Log.e(TAG_APP, "商品私钥为空，请检查!!");
			return null;
		}

		String sign = buildSignValue(mParamMap, keys);
		// This loop runs after buildSignValue so that the forced quantity is included. For
		// example, appid, exorderno, price and waresid give
		// "appid=..&exorderno=..&price=..&quantity=1&waresid=..&signvalue=<sign>".
		Iterator iterator = mParamMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			sb.append(key).append(EQUALS)
					.append(mParamMap.get(key) + "").append(SEPORATOR);
		}
		sb.append(TAG_SIGNVALUE + EQUALS);

		sb.append(sign);

		return sb.toString();
	}

}
