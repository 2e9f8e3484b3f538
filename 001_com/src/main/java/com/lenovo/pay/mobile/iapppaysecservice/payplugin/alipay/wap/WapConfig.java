/*
 * Process-wide static settings that stay null until assigned, except the fixed charset;
 * WapHttpClient reads key and inputCharset each time it builds a URL.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.wap;

/** The Alipay WAP gateway's settings, set from PayLimitConfig before each WAP payment. */
public class WapConfig {
	public static String partner;
	public static String key;
	public static String signType;
	public static String secId;
	public static String signSecId;
	public static final String inputCharset = "utf-8";
}
