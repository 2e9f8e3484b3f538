/*
 * Holds constants for the download path: method flags, the result codes HttpDownloadThread sends
 * through its handler, timeouts in milliseconds, and message keys. The private constructor keeps
 * the class from being instantiated.
 */
package com.lenovo.pay.mobile.utils;

public class HttpDownloadConst {
	
	// http method
	public static final int HTTP_POST = 0;
	/**
	 * HttpDownloadThread checks only for HTTP_GET; every other value, HTTP_POST included, takes
	 * the POST branch.
	 */
	public static final int HTTP_GET = 1;
	
	//--HTTP返回消息: 
	public static final int HTTP_REQUEST_SUCCESS 	= 0; 	// HTTP请求成功	
	public static final int HTTP_CONNECT_TIMEOUT 	= 1; 	// 连接超时
	public static final int HTTP_GETDATA_TIMEOUT 	= 2; 	// 获取数据时超时
	public static final int HTTP_NETWORK_ERROR 		= 3; 	// 网络连接错误
	public static final int HTTP_FILE_OPE_FAIL 		= 4; 	// 文件操作失败
	public static final int HTTP_NO_NETWORK    		= 5; 	// 当前无可用网路
	public static final int HTTP_NO_DATA			= 6; 	// 当前无获取到请求的数据
	public static final int HTTP_CANCEL		   		= 7; 	// 被取消
	/**
	 * A progress update, not a final result; UpgradeApk uses it only to refresh the dialog.
	 */
	public static final int HTTP_PROCESS 			= 8; 	// 获取数据中
	public static final int HTTP_NO_FILE 			= 9; 	// 获取不到文件
	public static final int HTTP_POST_PROGRESS 		= 10; 	// POST进度更新
	public static final int HTTP_SDCARD_NOSPACE		= 11; 	// SDCARD空间不足
	public static final int HTTP_NETWORK_ERROR_404  = 12; 	// 404
	public static final int HTTP_FILE_CORRUPTE      = 13;   // CRC验证错误
	
	public static final int TIMEOUT_5  			= 5000;		  //5000 ms
	public static final int TIMEOUT_10  		= 10000; 	  //10000ms
	public static final int TIMEOUT_15  		= 15000; 	  //15000ms
	public static final int TIMEOUT_20  		= 20000; 	  //20000ms
	public static final int TIMEOUT_25  		= 25000; 	  //25000ms
	public static final int TIMEOUT_30  		= 30000; 	  //30000ms
	public static final int TIMEOUT_45  		= 45000; 	  //45000ms
	public static final int TIMEOUT_60  		= 60000; 	  //60000ms
	
	/**
	 * http connection time out and response time out
	 */
	public static final int CONNECT_TIMEOUT_TIME = 25000;
	public static final int GETDATA_TIMEOUT_TIME = 45000;
	
	/**
	 * HttpFinishHandler ignores any message whose what differs from this value.
	 */
	public static final int MSG_WHAT = 0x1011;
	
	/**
	 * Bundle key under which the result code travels.
	 */
	public static final String  DOWNLOAD_RESULT ="result";
	public static final int RECONNECTCONUT =2; //通讯出问题后连接重试次数
	/**
	 * Minimum gap in milliseconds between progress messages while the body is being streamed.
	 */
	public static final int MSGTIME_INTERVAL =1000; //返回进度通知消息的时间间隔 单位毫秒ms

	private HttpDownloadConst() {
	}

}
