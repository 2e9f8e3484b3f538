package com.lenovo.lsf.pay.utils;

import java.util.Locale;

/** Amounts as the cashier shows them: fen as yuan, and the V-coin count and unit. */
public class StringUtil {

	/** The V-coin count for an amount in fen (1 V-coin = 1 fen). */
	public static String getAibeibi(PreferencesHelper helper, int amount) {
		return String.valueOf(amount);
	}

	/** The V-coin unit name, as the server set it under "vb_unit". */
	public static String getUnit(PreferencesHelper helper) {
		return helper.getString("vb_unit", "V");
	}

	/** An amount in fen as yuan with two decimals, followed by the currency when given. */
	public static String getPrice(int fen, String currency) {
		String price = String.format(Locale.US, "%.2f", fen / 100.0d);
		return currency == null || currency.length() == 0 ? price : price + " " + currency;
	}
}
