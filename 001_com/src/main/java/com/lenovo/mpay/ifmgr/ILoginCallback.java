package com.lenovo.mpay.ifmgr;

/**
 * Callback for login results; retcode is one of the three RETCODE values below.
 */
public interface ILoginCallback {
	public static final int RETCODE_SUCCESS = 0;  //登录成功
	public static final int RETCODE_FAIL = 1;     //登录失败
	public static final int RETCODE_CANCEL = 2;  //登录被取消
	/*
	 * retcode 返回码
	 * CPprivateInfo cp私有信息
	 */
	void onCallBack(int retcode, String CPprivateInfo,String transdata);		
	
}
