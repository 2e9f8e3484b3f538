/*
 * Formats prices held in hundredths of a unit as short decimal strings, dropping trailing zero
 * digits.
 */
package com.lenovo.pay.download;

import android.text.TextUtils;

import java.util.Locale;

public final class PriceFormatter {
	public static String formatPrice(int price, String unit) {
		String priceStr = String.format(Locale.getDefault(), "%2.2f", price/100.0);
		// For example, 1200 is formatted as "12.00" and becomes "12", 1250 becomes "12.5", and
		// 1234 stays "12.34".
		if(priceStr.endsWith("00")){
			priceStr = priceStr.substring(0, priceStr.length()-3);
		}else if(priceStr.endsWith("0")){
			priceStr = priceStr.substring(0, priceStr.length()-1);
		}
		if(TextUtils.isEmpty(unit)){
			return priceStr;
		}
		return priceStr + " " + unit;
	}
	
	/**
	 * 
	 * @param priceStr
	 * @return	trimed price string
	 */
	public static String trimTrailingZeros(String priceStr){
		String ret = priceStr;
		// Strings without a dot come back unchanged, such as "100". With a dot, "12.500" becomes
		// "12.5" and "12.000" becomes "12".
		if(!TextUtils.isEmpty(priceStr) && priceStr.indexOf(".")!= -1){
			while(ret.endsWith("0")){
				ret = ret.substring(0, ret.length()-1);
			}
			if(ret.endsWith(".")){
				ret = ret.substring(0, ret.length()-1);
			}
		}
		return ret;
	}
}
