/*
 * String codes for real-name verification results: the verification status, the over-18 flag,
 * failure reasons and numeric error codes. Values are compared as strings, and some values repeat
 * across groups, so the group must come from context.
 */
package com.lenovo.pay.mobile.utils;

public class RealAuthConstants {
	private RealAuthConstants(){}
	
	/*授权成功后，用户是否已实名认证状态标识*///00认证失败；0认证成功；12认证成功，用户身份证尾号为x或字母
	public static final String REAL_AUTH_SUCCESS_SURE = "0";
	/**
	 * "12" also counts as verified. Because comparison is by string, "0" and "00" are distinct
	 * codes.
	 */
	public static final String REAL_AUTH_SUCCESS_NOT_SURE = "12";
	public static final String REAL_AUTH_FAIL = "00";
	
	public static final String REAL_AUTH_OVER_EIGHTEEN = "1";
	/**
	 * Same value as REAL_AUTH_SUCCESS_SURE, so a bare "0" is meaningful only when the caller knows
	 * which field it came from.
	 */
	public static final String REAL_AUTH_UNDER_EIGHTEEN = "0";
	
	//授权失败原因错误码
	/*参数为空*/
	public static final String REAL_AUTH_FAIL_ERROR = "FAIL_ERROR";
	/*网络错误*/
	public static final String REAL_AUTH_FAIL_NET = "FAIL_NET";
	/*认证信息错误*/
	public static final String REAL_AUTH_FAIL_INFO = "FAIL_INFO";	
	/*取消授权*/
	public static final String REAL_AUTH_FAIL_CANCLE = "FAIL_CANCLE";
	
	//错误码
	public static final String REAL_AUTH_FAIL_LACK_PARAMS = "1";//缺少参数
	/**
	 * These error codes share values with other groups: "1" is also REAL_AUTH_OVER_EIGHTEEN.
	 */
	public static final String REAL_AUTH_FAIL_INVALID_ST = "2";//st无效
	public static final String REAL_AUTH_FAIL_NET_ERROR_TO_ID = "3";//网络错误
	public static final String REAL_AUTH_FAIL_EMPTY_NAME = "4";//认证信息为空
	public static final String REAL_AUTH_FAIL_ERROR_NAME = "5";//认证信息错误
	/**
	 * Shares the description of "5" but is a distinct code, so callers must tell them apart by
	 * value.
	 */
	public static final String REAL_AUTH_FAIL_ERROR_ID = "6";//认证信息错误
	public static final String REAL_AUTH_FAIL_ERROR_FAIL = "7";//认证失败
	public static final String REAL_AUTH_FAIL_ERROR_FAKE_SUCCESS = "8";//伪认证成功
}
