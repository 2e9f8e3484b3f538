/*
 * Exposes static entry points for starting a payment: the caller initializes in either online or
 * single-player mode, then calls pay with a key, a request and a result listener. Initialization
 * records the mode in isSingleGame, and pay later branches on it; if neither init method ran, pay
 * takes the online path. Both paths build the signed parameter string, store it and the listener
 * in public static fields, and then launch PayManagerActivity. That activity reads these static
 * fields, so they must be set before startActivity. The single-player path first waits for an
 * install check to report success.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.pay.mobile.updateapk.CheckApkInstall;
import com.lenovo.pay.mobile.updateapk.CheckApkLogin;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.statistics.AnalyticsTrackerEx;

/**
 * 作用：应用程序调用的支付接口
 * 
 */
public class LenovoPayApi
{
    /**
     * Holds the string from genSignedUrlParamString for the most recent pay call.
     * PayManagerActivity reads it from here in onCreate.
     */
    public static String mParamUrl = null; /// 参数信息
    /**
     * Each pay call overwrites this listener, so only the listener from the latest call is kept.
     */
    public static IPayResultCallback m_iAppCallbackListener = null; /// 回调接口
    public static String mAppkey = null; /// 应用支付密钥
 
    
    /**
     * Result codes from 1001 to 1004; 1004 means the outcome is not yet final.
     */
    public static final int PAY_SUCCESS = 1001; //支付成功
    public static final int PAY_FAIL = 1002;    //支付失败
    public static final int PAY_CANCEL = 1003;  //支付取消
    public static final int PAY_HANDLING = 1004; //支付处理中(稍后去支付结果中心查询)
    
    //是否是单机支付
    private static boolean isSingleGame = false;
    
    /**
     * Logs every SDK trace at error level under the tag "paysdk" with a fixed prefix, so the lines
     * can be filtered together.
     */
    public static void e2cp(String zh_cn_msg) {
        Log.e("paysdk", "+++++++  "+zh_cn_msg);
    }
    

    /**
     * 功能：初始化支付(需要登陆)
     * @param activity
     * @param appID
     *            应用程序在联想开放平台注册的ID
     * @return void
     */
    public static void init(Activity activity, String appID) {
        LenovoPayApi.e2cp("LenovoPayApi-init");
        // A null or empty appID shows a toast and returns before the mode flag or the proxy is
        // touched, so any earlier initialization stays in effect.
        if (TextUtils.isEmpty(appID)) {
            Toast.makeText(activity, "appID 不能为空", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        
        // Clearing the flag makes later pay calls start the cashier at once, without the install
        // check.
        isSingleGame = false;
        PayProxy.init(activity, appID);
        // Login checking starts only after the proxy has been initialized with the appID.
        CheckApkLogin.getInstance(activity).ApkLogin(false, null);
    }
    
    
    /**
     * 功能：初始化支付(单机)
     * @param activity
     * @param appID
     *            应用程序在联想开放平台注册的ID
     * @param isApkLogin
     * @return void
     */
    public static void singleInit(Activity activity, String appID, boolean isApkLogin) {
        LenovoPayApi.e2cp("LenovoPayApi-singleInit");
        if (TextUtils.isEmpty(appID)) {
            Toast.makeText(activity, "appID 不能为空", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        
        // Setting the flag makes every later pay call go through CheckApkInstall first.
        isSingleGame = true;
        PayProxy.singleInit(activity, appID, isApkLogin);
    }

    /**
     * 
     * 功能：检查是否满足快捷支付的条件，不考虑是否登录的条件
     * @param activity
     * @param callback
     */
    public static void checkApkCanPay(Activity activity, IApkCheckResultCallback callback) {
        LenovoPayApi.e2cp("checkApkCanPay");
        // The result arrives through the callback; this method returns before the check ends.
        CheckApkInstall.getInstance(activity).checkApkCanPay(callback);
    }
    
	/**
     * 
     * 功能：支付接口
     * @param activity The reference of the activity.
     * @param appkey 应用支付密钥
     * @param payRequest   @see #PayRequest
     * @param iAppCallbackListener 应用程序回调监听
     * @see #PayRequest
     */
    public static void pay(final Activity activity, final String appkey, final PayRequest payRequest, final IPayResultCallback iAppCallbackListener) {
    		
		LenovoPayApi.e2cp("sdkversion=2.6.0");
    	// The key is checked before the listener. An empty key shows a toast to the user, while a
    	// null listener only writes a log line. In both cases nothing is launched.
    	if (TextUtils.isEmpty(appkey)) {
            Toast.makeText(activity, "支付密钥不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (iAppCallbackListener == null) {
            LenovoPayApi.e2cp("支付回调不能为空");
            return;
        }

        if (isSingleGame) {
            LenovoPayApi.e2cp("LenovoPayApi-single pay");
            // 单机游戏先检查是否可以支付
            IApkCheckResultCallback installcallback = new IApkCheckResultCallback() {
                @Override
                public void onResult(int ret) {
                    // Only result 1 continues. Any other value ends the flow here, with no cashier
                    // and no call to the listener.
                    if (1 == ret) {
                        AnalyticsTrackerEx.dataStatistics("call_startpay", null);
                        // The string and listener must be stored in the static fields before
                        // startActivity, because the new activity reads them in onCreate.
                        mParamUrl = payRequest.genSignedUrlParamString(appkey);
                        m_iAppCallbackListener = iAppCallbackListener;// 将客户的定义的能掉接口聪地址串给支付SDK
                        Intent intent = new Intent(activity,
                                PayManagerActivity.class);
                        intent.putExtra("input_param", mParamUrl);
                        activity.startActivity(intent);
                        // The enter and exit animations are looked up by resource name at run
                        // time.
                        activity.overridePendingTransition(ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_enter"), 
                                ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_exit"));
                    }
                }
            };
            CheckApkInstall.getInstance(activity).checkApkCanPay(installcallback);
        }else{
            LenovoPayApi.e2cp("LenovoPayApi-pay");
            AnalyticsTrackerEx.dataStatistics("call_startpay", null);
            // Same steps as the single-player branch, but run at once on the caller's thread.
            mParamUrl = payRequest.genSignedUrlParamString(appkey);
            m_iAppCallbackListener = iAppCallbackListener;// 将客户的定义的能掉接口聪地址串给支付SDK
                        Intent intent = new Intent(activity,
                                PayManagerActivity.class);
                        intent.putExtra("input_param", mParamUrl);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_enter"), 
                                ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_exit"));
        }
    
    }
    
   
    /**
     * The private constructor prevents instances; all members are static.
     */
    private LenovoPayApi() {
    };

}
