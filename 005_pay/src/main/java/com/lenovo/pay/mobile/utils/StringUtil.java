/*
 * Small static helpers that format numbers and text for display. getPriceIgnoreZero turns an
 * amount in hundredths into a decimal string, drops trailing zeros and may add a currency suffix.
 * getStringIgnoreZero trims trailing zeros from a decimal string. getOrangeFontString wraps text
 * in an HTML font tag with a fixed color.
 */
package com.lenovo.pay.mobile.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * string utilities
 *
 */
public final class StringUtil {
	
	private StringUtil(){
		
	}

	/**
	 * return the money float string such as 24.9
	 * */
	public static String getPriceIgnoreZero(final int originalPrice, final String currencyType){
		// The int is taken as hundredths, e.g. 2490 becomes 24.9.
		double doublePrice = originalPrice / 100.0d;
		// Always two decimals; the default locale may use a comma separator, which the suffix
		// checks below still handle, since they count characters.
		String priceStrBuf = String.format(Locale.getDefault(), "%2.2f", doublePrice);
		if(priceStrBuf.endsWith("00")){
			// Removes the separator and both zeros: 2400 gives "24.00" and then "24".
			priceStrBuf = priceStrBuf.substring(0, priceStrBuf.length()-3);
		}else if(priceStrBuf.endsWith("0")){
			// One trailing zero is removed: 2490 gives "24.90" and then "24.9".
			priceStrBuf = priceStrBuf.substring(0, priceStrBuf.length()-1 );
		}
		if(TextUtils.isEmpty(currencyType)){
			return priceStrBuf;
		}
		return priceStrBuf + " "+currencyType;
	}
	
	/**
	 * 去掉小数末尾的0，例如 20.00转换成20，20.50转换成20.5
	 * 
	 * */
	
	public static String getStringIgnoreZero(final String originalString ){
		String result = originalString;
		// Only strings containing a dot are trimmed, so "100" keeps its zeros.
		if(!TextUtils.isEmpty(result) && ( result.indexOf(".") != -1)){
			while(result.endsWith("0")){
				result = result.substring(0, result.length()-1);
			}
			// A dot left at the end after trimming is removed too: "20.00" becomes "20." and then
			// "20".
			if(result.endsWith(".")){
				result = result.substring(0, result.length()-1);
			}
		}
		return result;
	}
	
	 /**
     * wraps the text in an orange font tag
     */
    public static String getOrangeFontString(final String sourceText){
    	return "<Font color=\"#ff6600\">"+sourceText+"</Font>";
    }
}
