/*
 * Parses a JSON charge request into a read-only bundle of payment fields, and records whether
 * parsing got through. The constructor is the only place fields are filled. Callers should check
 * isValid() before trusting the getters, because a failed parse leaves the defaults in place.
 * Fields with no assignment here keep their Java defaults: null for strings and 0 for ints.
 */
package com.lenovo.pay.mobile.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChargeParams {
	private String appId = "";
	private String appKey = "";
	private String cpOrderID;
	private int fee = 0;
	private int needCharge = 0;
	private String orderDesc = "";
	/**
	 * Becomes true only after every lookup in the constructor has returned without a
	 * JSONException. Empty input also leaves it false.
	 */
	private boolean isValid = false;
	private String stData = "";
	private String stEncrptKey = "";
	private int balance = 0;
	private String accountName;
	private String exorderno;
	private String cpprivateinfo;
	private int waresid;
	private int price ;
	private String wasename;
	private int quantity;
	private String signvalue;
	private String notifyurl;
	private String smsAppId;
	private String smsMerId;
	public String getSmsAppId() {
		return smsAppId;
	}
	public String getSmsMerId() {
		return smsMerId;
	}
	public String getCpprivateinfo() {
		return cpprivateinfo;
	}
	public String getExorderno() {
		return exorderno;
	}
	
	public String getNotifyurl() {
		return notifyurl;
	}


	public int getPrice() {
		return price;
	}

	public int getWaresid() {
		return waresid;
	}
	public String getWasename() {
		return wasename;
	}
	public int getQuantity() {
		return quantity;
	}

	public String getSignvalue() {
		return signvalue;
	}
	public String getAccountName() {
		return accountName;
	}
	
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public String getStEncrptKey() {
		return stEncrptKey;
	}

	public void setStEncrptKey(String stEncrptKey) {
		this.stEncrptKey = stEncrptKey;
	}

	public String getStData() {
		return stData;
	}

	public void setStData(String stData) {
		this.stData = stData;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getCpOrderID() {
		return cpOrderID;
	}

	public String getAppId() {
		return appId;
	}

	public int getFee() {
		return fee;
	}

	public int getNeedCharge() {
		return needCharge;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public boolean isValid() {
		return isValid;
	}

	/**
	 * Empty or null input skips parsing completely, so the object keeps its defaults and stays
	 * invalid.
	 */
	public ChargeParams(String paramsData) {
		if (!TextUtils.isEmpty(paramsData)) {
			JSONObject jsonObject;
			try {
				// The text must hold a JSON object at its top level, because the result of
				// nextValue is cast straight to JSONObject.
				jsonObject = (JSONObject) new JSONTokener(paramsData).nextValue();
				// appId is the one required key: getString throws when it is missing, so isValid
				// stays false.
				appId = jsonObject.getString("appId");
				// isNull is true for both an absent key and a JSON null, so either case keeps the
				// default. A value that getInt cannot read throws, which leaves isValid false
				// while the fields read before it stay set.
				if(!jsonObject.isNull("fee")){fee = jsonObject.getInt("fee");}
				if(!jsonObject.isNull("needCharge")){needCharge = jsonObject.getInt("needCharge");}
				if(!jsonObject.isNull("orderDesc")){orderDesc = jsonObject.getString("orderDesc");}
				if(!jsonObject.isNull("cpOrderID")){cpOrderID = jsonObject.getString("cpOrderID");}
				if(!jsonObject.isNull("appKey")){appKey = jsonObject.getString("appKey");}
				if(!jsonObject.isNull("st")){stData = jsonObject.getString("st");}
				if(!jsonObject.isNull("stEncrptKey")){stEncrptKey = jsonObject.getString("stEncrptKey");}
				if(!jsonObject.isNull("balance")){balance = jsonObject.getInt("balance");}
				if(!jsonObject.isNull("accountName")){accountName = jsonObject.getString("accountName");}
				// With a null fallback, an absent key leaves these two fields null, not the empty
				// string the other string fields default to.
				smsAppId = jsonObject.optString("smsAppId", null);
				smsMerId = jsonObject.optString("smsMerId", null);
				isValid = true;

			} catch (JSONException e) {
				// The error is only printed. The caller learns of the failure only through
				// isValid() returning false.
				e.printStackTrace();
			}

		}

	}

}
