package com.lenovo.mpay.ifmgr;

/**
 * Callback for account requests; retcode is one of the three RETCODE values below.
 */
public interface IAccountCallback {
	public static final int RETCODE_SUCCESS = 0;  //请求数据成功
	public static final int RETCODE_FAIL = 1;     //请求数据失败
	public static final int RETCODE_CANCEL = 2;  //请求被取消
	/*
	 * retcode 返回码
	 * CPprivateInfo cp私有信息
	 */
	void onCallBackForApp(int retcode, String CPprivateInfo,String transdata);		
	
}
