/*
 * Reads channel settings and fee limits from PayPreferences on every call, so new values apply as
 * soon as new configuration is stored. String settings fall back to fixed defaults, and numbers go
 * through getInt. The is...Allowed checks compare a fee with the matching maximum. getInstance
 * returns a fresh object each time, which holds no state beyond its store.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayPreferences;

import java.util.ArrayList;

/**
 * The pay channels' settings and amount limits (in fen), read from the configuration that
 * ConfigRequest stored in the preferences. Unset limits don't limit.
 */
public class PayLimitConfig {
	/** The Alipay client and WAP settings. */
	public static class Settings {
		public String partner;
		public String seller;
		public String privateKey;
		public String publicKey;
		public String wapPartner;
		public String wapKey;
		public String wapSignType;
		public String wapSecId;
		public String wapSignSecId;
		public String wapReturnUrl;
	}

	private final PayPreferences store;

	private PayLimitConfig(Context context) {
		store = new PayPreferences(context);
	}

	public static PayLimitConfig getInstance(Context context) {
		return new PayLimitConfig(context);
	}

	/**
	 * A missing key returns def, and so does text that is not an integer: "30.5" or "abc" give
	 * def, while "3000" gives 3000.
	 */
	private int getInt(String key, int def) {
		try {
			return Integer.parseInt(store.getString(key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public Settings getAliPayConfig() {
		// Unset entries come back empty, except the three sign settings, which default to "MD5",
		// and the return URL.
		Settings s = new Settings();
		s.partner = store.getString("ali_partner", "");
		s.seller = store.getString("ali_seller", "");
		s.privateKey = store.getString("ali_rsa_private", "");
		s.publicKey = store.getString("ali_alipay_public", "");
		s.wapPartner = store.getString("ali_wappartner", "");
		s.wapKey = store.getString("ali_wappay_md5_key", "");
		s.wapSignType = store.getString("ali_wappay_sign_type", "MD5");
		s.wapSecId = store.getString("ali_wappay_sec_id", "MD5");
		s.wapSignSecId = store.getString("ali_wappay_sign_sec_id", "MD5");
		s.wapReturnUrl = store.getString("ali_wappay_callback_url", "http://www.merchant-return.example");
		return s;
	}

	public String getNotifyUrl() {
		return store.getString("ali_alipay_callback", "");
	}

	public String getTenPayBargainorId() {
		return store.getString("bargainor_id", "");
	}

	public String getTenPayReturnUrl() {
		return store.getString("tenpay_wappay_callback_url", "http://www.pay-gateway.example");
	}

	/** The card amounts of a card type ("10#30#50"), as text. */
	public ArrayList getAmounts(String cardTypeKey) {
		ArrayList list = new ArrayList();
		String prices = store.getString(cardTypeKey, "");
		for (String item : prices.split("#"))
			if (item.length() > 0)
				list.add(item);
		return list;
	}

	/**
	 * Defaults to 0 when unset or not a number.
	 */
	public int getBindCardMinFee() {
		return getInt("fastpay_min_fee", 0);
	}

	public int getCarrierMaxFee() {
		// Each maximum defaults to Integer.MAX_VALUE, so every int fee passes the checks below
		// when the key is unset or not a number.
		return getInt("carrier_max_fee", Integer.MAX_VALUE);
	}

	public int getGaoyangMaxFee() {
		return getInt("gaoyang_max_fee", Integer.MAX_VALUE);
	}

	public int getShenzhouMaxFee() {
		return getInt("shenzhoufu_max_fee", Integer.MAX_VALUE);
	}

	public int getWapPayMaxFee() {
		return getInt("wappay_max_fee", Integer.MAX_VALUE);
	}

	/** The SMS limit of the SIM's carrier. */
	public int getSmsMaxFee(Context context) {
		String imsi = AppUtils.getImsi(context);
		// isUnicom is tested before isTelecom, and an IMSI that neither recognises uses the mobile
		// key; for example, a telecom SIM reads sms_max_fee_telecom.
		String carrier = AppUtils.isUnicom(imsi) ? "unicom" : AppUtils.isTelecom(imsi) ? "telecom" : "mobile";
		return getInt("sms_max_fee_" + carrier, Integer.MAX_VALUE);
	}

	public boolean isCarrierFeeAllowed(int fee) {
		// The limit is inclusive: with a maximum of 3000, a fee of 3000 is allowed and 3001 is
		// not.
		return fee <= getCarrierMaxFee();
	}

	public boolean isCarrierPayAllowed(int fee) {
		// Same check as isCarrierFeeAllowed under another name.
		return isCarrierFeeAllowed(fee);
	}

	public boolean isSmsFeeAllowed(Context context, int fee) {
		return fee <= getSmsMaxFee(context);
	}

	public boolean isSmsPayAllowed(Context context, int fee) {
		// Same check as isSmsFeeAllowed under another name.
		return isSmsFeeAllowed(context, fee);
	}

	public boolean isWapPayAllowed(int fee) {
		return fee <= getWapPayMaxFee();
	}
}
