/*
 * Formats integer amounts in fen. getAibeibi converts to V-coins using a rate and a number of
 * decimal places read from saved settings, getUnit names the unit, and getPrice converts to yuan.
 */
package com.lenovo.lsf.pay.utils;

import java.util.Locale;

/** Amounts as the cashier shows them, with the server's V-coin settings as 004's PayActivity uses them. */
public class StringUtil {

	/** An amount in fen in V-coins: divided by yingyongdou_rate (10), yingyongdou_decimal (1) places, zeros trimmed. */
	public static String getAibeibi(PreferencesHelper helper, int amount) {
		// Example with the defaults: 1234 fen divided by 10 gives 123.4, which the format string
		// %1.1f renders as 123.4. A saved rate that is not a number throws NumberFormatException.
		double rate = Double.parseDouble(helper.getString("yingyongdou_rate", "10"));
		String decimal = helper.getString("yingyongdou_decimal", "1");
		return com.lenovo.pay.mobile.utils.StringUtil.getStringIgnoreZero(
				String.format(Locale.US, "%1." + decimal + "f", amount / rate));
	}

	/** The V-coin unit: yingyongdou_unit, else the cashier's V-coin name. */
	public static String getUnit(PreferencesHelper helper) {
		return helper.getString("yingyongdou_unit",
				helper.context.getString(ResourceProxy.string(helper.context, "com_lenovo_lsf_pay_v_name")));
	}

	/** An amount in fen as yuan with two decimals, followed by the currency when given. */
	public static String getPrice(int fen, String currency) {
		// Locale.US keeps a dot as the separator; 1999 fen gives 19.99, and with currency CNY it
		// gives 19.99 CNY.
		String price = String.format(Locale.US, "%.2f", fen / 100.0d);
		return currency == null || currency.length() == 0 ? price : price + " " + currency;
	}
}
