/*
 * Reads the denominations a charge-card type supports from preferences and splits them into a list
 * of strings.
 */
package com.lenovo.pay.plugin;

import android.content.Context;

import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.PrefsConfig;

import java.util.ArrayList;

/**
 * 充值卡支持的面值配置<br>
 *
 */
public final class ChargeCardConfig {

	private static ChargeCardConfig instance = null;
	private PrefsConfig store;

	/**
	 * Each call discards the previous instance and builds a new one over a fresh PrefsConfig, so
	 * no state carries between calls.
	 */
	public static synchronized ChargeCardConfig getInstance(Context context) {
		instance = null;
		instance = new ChargeCardConfig(context);
		return instance;
	}

	private ChargeCardConfig(Context context) {
		store = new PrefsConfig(context);
	}

	private ChargeCardConfig() {
	}

	public final ArrayList getSupportedDenominations(String cardtype) {
		ArrayList cardPriceArr = null;
		String price = store.getString(cardtype,"");
		Logger.log("shenzhoufu support card type = " + cardtype + " spport price "
				+ price);
		// An absent or empty preference yields null, not an empty list; a stored "1000#3000"
		// yields the strings "1000" and "3000".
		if (price != null && !"".equals(price)) {
			cardPriceArr = new ArrayList();
			String pricesArr[] = price.split("#");
			for (String p : pricesArr) {
				cardPriceArr.add(p);
			}
		}
		return cardPriceArr;
	}

}
