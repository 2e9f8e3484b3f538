/*
 * Static entry point for integrators: init or singleInit must run before pay, because the mode
 * flag they set decides how pay starts the cashier. In normal mode, pay signs the request and
 * stores the URL parameters and result callback in static fields. It then starts
 * PayManagerActivity, which reads those fields in onCreate. In single mode, pay first runs the APK
 * pay check and lets PayAfterCheck do the same launch. Since the hand-off goes through statics, a
 * second pay before the activity reads them replaces the first request and callback.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.core.check.ApkPayChecker;
import com.lenovo.pay.device.ResourceLookup;

/**
 * 对外支付api类，集成商通过调用该类提供的init、pay等静态方法来集成样以及发起支付请求。
 *
 */
public class LenovoPayApi{
    /**
     * Result codes delivered to IPayResultCallback.onPayResult; PayController compares results
     * against PAY_SUCCESS.
     */
    public static final int	PAY_SUCCESS		= 1001;
    public static final int	PAY_FAIL	    = 1002;
    public static final int	PAY_CANCEL	    = 1003;
    public static final int	PAY_HANDLING	= 1004;

    /**
     * 默认构造方法
     */
    private LenovoPayApi() {}

    /**
     * Written by pay and PayAfterCheck, and read by PayManagerActivity.onCreate as the callback
     * for the cashier.
     */
    public static IPayResultCallback m_iAppCallbackListener = null;

    /**
     * Signed URL parameter string from PayRequest; it is null when validation in
     * genSignedUrlParamString failed.
     */
    public static String mParamUrl = null;
    public static String mAppkey = null;
	/**
	 * Logcat打印当前类型信息，供开发者定位问题的辅助方法
	 * @param item 需要打印的信息
	 */
	public static void e2cp(String item) {
		Log.e("paysdk", "+++++++"+item);
	}

	/**
	 * 传入应用参数初始化支付sdk
	 * @param context
	 * @param sdkAppId 应用appId
	 */
    public static void init(Activity context, String sdkAppId) {
    	Log.e("paysdk", "LenovoPayApi-init");
    	// An empty app id only shows a toast; the mode flag and the controller stay unchanged.
    	if (TextUtils.isEmpty(sdkAppId)) {
    		Toast.makeText(context, "appID 不能为空", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	isSingleInit = false;
        PayController.initSdk(context, sdkAppId); //NOSONAR

    }

    private static boolean isSingleInit = false;

    public static void singleInit(Activity context, String sdkAppId, boolean isOpenLogin) {
		Log.e("paysdk", "LenovoPayApi-singleInit");
		if (TextUtils.isEmpty(sdkAppId)) {
			Toast.makeText(context, "appID 不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		isSingleInit = true;
		PayController.initSingleSdk(context, sdkAppId, isOpenLogin);

    }

	/**
	 * 单机预检测函数
	 * @param context
     * @param iResultCallback
     */
    public static void checkApkCanPay(Activity context, IApkCheckResultCallback iResultCallback) {
        ApkPayChecker.getInstance(context).check(iResultCallback);
    }

    /**
     * 调用支付入口，支付完成后sdk会将支付结果通过cpCallback回传给调用者
     * @param context 当前传入activity
     * @param sdkAppKey 用于支付校验的应用私钥
     * @param request 支付请求参数
     * @param cpCallback 通过该接口来回传支付结果
     */
	public static void pay(Activity context, String sdkAppKey,
			PayRequest request, IPayResultCallback cpCallback) {
		Log.e("paysdk", "sdkversion=2.4.2.0");

		if(TextUtils.isEmpty(sdkAppKey)){
			Toast.makeText(context, "支付密钥不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (cpCallback == null) {
            LenovoPayApi.e2cp("支付回调不能为空");

			return;
		}
		// The mode comes from whichever of init or singleInit ran last; if neither ran, the normal
		// path is taken.
		if(isSingleInit){
			Log.e("paysdk","LenovoPayApi-single pay");
			PayAfterCheck payAfterCheck = new PayAfterCheck(request, sdkAppKey, cpCallback, context);
			ApkPayChecker.getInstance(context).check(payAfterCheck);
		}else{
			Log.e("paysdk","LenovoPayApi-pay");
			AnalyticsReporter.trackAction("call_startpay");
			
			mParamUrl = request.genSignedUrlParamString(sdkAppKey); //NOSONAR
			m_iAppCallbackListener = cpCallback;
			Intent intent = new Intent(context,PayManagerActivity.class);
			intent.putExtra("input_param",mParamUrl);
			context.startActivity(intent);
			context.overridePendingTransition(
					ResourceLookup.getAnimId(context, "com_lenovo_pay_anim_enter"),
					ResourceLookup.getAnimId(context, "com_lenovo_pay_anim_exit"));
		}
	}


}
