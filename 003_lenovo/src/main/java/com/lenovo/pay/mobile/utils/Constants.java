/*
 * Holds shared constants for the pay client: server hosts, client version labels, result codes,
 * timeouts, and keys and package names. The private constructor blocks instances, so everything is
 * read statically.
 */
package com.lenovo.pay.mobile.utils;

public class Constants {
	private Constants() {
	}

	/** 客户端联网访问的地址 */
	public static final String HOST_PRODUCT = "https://vb.pay.example/";

	/**
	 * HOST_PRODUCT, HOST_QA and HOST_TEST are alternative base URLs, and each ends with a slash so
	 * a path can be appended directly.
	 */
	public static final String HOST_QA = "http://cashier.pay.example/";

	public static final String HOST_TEST = "http://vbtest.pay.example/";
	
	public static final String H5MAIN_HOST = "https://vb.pay.example";

	public static final String CLIENT_VERSION = "2.6.3";

	public static final String CLIENT_VERSION_HEAD = "LenovoGameCenter";
	
	/**
	 * Not final, unlike its neighbours, so any code can change it at runtime, and every reader
	 * sees the new value.
	 */
	public static int LOCAL_CHARGER_VERSION_CODE = 1;

	/**
	 * PAY_SUCCESS to PAY_HANDLING are consecutive codes, 1001 to 1004, one per payment outcome.
	 */
	public static final int PAY_SUCCESS = 1001;//支付成功

	public static final int PAY_FAIL = 1002;//支付失败
	public static final int PAY_CANCEL = 1003;//取消支付
	public static final int PAY_HANDLING = 1004;//正在处理


	/**
	 * Both timeouts are in milliseconds: 30 * 1000 gives 30 seconds. HttpDownloadThread sets its
	 * own 25000 and 45000 values instead of these.
	 */
	public static final int HTTP_CONNECT_TIMEOUT = 30 * 1000;

	public static final int HTTP_READ_TIMEOUT = 30 * 1000;
	
	/**
	 * LogUtil uses this as the folder name under external storage for its debug log file.
	 */
	public static final String PLATFORMID_FOLDER = ".lenovo";
	
	public static final String INPUT_PARAM = "input_param";
	
	public static final String CHARGE_PARAMS = "charge_params";
	
	public static final String CHARGE_PKG = "charge_pkg";
	
	public static final String RID = "cashier.pay.example";
	/** 购买界面的包名 */
	public static final String CHARGE_APK = "com.lenovo.lsf";

	/** 购买界面的Activity名字 */
	public static final String CHARGE_ACTIVITY = "com.lenovo.lsf.account.VB_TYPE_CHOOSE";
	
	public static final String ACCOUNT_TYPE = "com.lenovo.lsf.account";
	
	public static final int ZUK_APK_VERSIONCODE = 4202074;
	
	public static final String AvatarVersionName = "V2.6.1";
	
	public static final String AvatarVersionCode = "20151224";
	
	public static final String Token = "YOUR_TOKEN";
	
	public static final String PLUGIN_APK_PKGNAME = "com.lenovogame.pay";
	
	public static final String lenovoID = "lenovoID";
	
}
