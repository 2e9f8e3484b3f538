/*
 * Public entry point for the host app. init passes the orientation and product key to
 * PayProxy.init. startPay checks its inputs, stores the parameter string and callback in static
 * fields, then launches PayManagerActivity, which reads those fields back in its onCreate. Because
 * the state is static, a second startPay overwrites the values of the first.
 */
package com.lenovo.mpay.ifmgr;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lenovo.plat.PayProxy;

public class SDKApi 
{
	public static IPayResultCallback m_iAppCallbackListener = null;
	public static String mParamUrl = null;
	
	/**
	 * Orientation values passed as direction to init.
	 */
	public final static int LANDSCAPE = 0; 	// 横版, 对应 ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
	public final static int PORTRAIT = 1;	// 竖版, 对应 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

	public final static int PAY_SUCCESS = 1001;
	public final static int PAY_FAIL = 1002;
	public final static int PAY_CANCEL = 1003;
	public final static int PAY_HANDLING = 1004;
	
	
	public static void e2cp(String params)
	{
		Log.e("baidupay", "+++++++" + params);
	}
	
	/**
	 * Logs only the first argument; params1 is ignored.
	 */
	public static void e2cp(String params,  String params1)
	{
		Log.e("baidupay", "+++++++" + params);
	}
	
	/**
	 * 目的： 弹框初始化
	 */
	public static void init(Activity containerActivity, int direction, String productKey) {
		
		containerActivity.getApplicationContext();
		PayProxy.init(containerActivity, direction, productKey);
		
	}
	
	/**
	 * 目的：	启动支付
	 * @param containerActivity				接入方的activity
	 * @param paramUrl 						客户端将获取到的参数加密后的字符 
	 * @param iAppCallbackListener			支付结果回调接口
	 */
	public static void startPay(Activity containerActivity, String paramUrl,
			IPayResultCallback iAppCallbackListener) 
	{
		// A null callback or parameter string only logs and returns, so no activity starts and no
		// callback is ever invoked.
		if(iAppCallbackListener == null)
		{
			e2cp("startPay 回调地址不能为空");
			return;
		}
		
		if(paramUrl == null)
		{
			e2cp("startPay paramUrl 参数不能为空");
			return;
		}
		
		mParamUrl = paramUrl;
		m_iAppCallbackListener = iAppCallbackListener;
		
		Intent intent = new Intent(containerActivity, PayManagerActivity.class);
		// The same string also travels as the input_param extra, although PayManagerActivity reads
		// the static field instead.
		intent.putExtra("input_param", paramUrl);
		containerActivity.startActivity(intent);	
	}

	/**
	 * 提前获取参数
	 * @param ctx
	 * @param cpparam  计费参数
	 */
	public static void preGettingData(Activity ctx, String cpparam) {
	    PayProxy.preGettingData(ctx, cpparam);
	}
}
