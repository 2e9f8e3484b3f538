package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.mobile.apkupdate.ApkInstallChecker;
import com.lenovo.pay.mobile.apkupdate.ApkLoginChecker;
import com.lenovo.pay.mobile.utils.ResourceProxy;

/**
 * Static entry point. The current payment is shared with PayManagerActivity and SinglePayStarter
 * through static fields.
 */
public class LenovoPayApi {

	public static final int PAY_SUCCESS = 1001;
	public static final int PAY_FAIL = 1002;
	public static final int PAY_CANCEL = 1003;
	public static final int PAY_HANDLING = 1004;
	
	/**
	 * PayManagerActivity reads mParamUrl and m_iAppCallbackListener in onCreate, not from the
	 * intent. A second pay call before then overwrites them.
	 */
	public static String mAppkey;
	
	public static String mParamUrl;
	
	public static IPayResultCallback m_iAppCallbackListener;	
	
	private LenovoPayApi() {

	}
	
	public static void e2cp(String info) {
		Log.e("paysdk", "+++++++  " + info);
	}

	/**
	 * Set by whichever of init or singleInit last got a non-empty appID. It chooses the path pay
	 * takes.
	 */
	private static boolean singleInitMode = false;
	
	/**
	 * Initializes the SDK and checks the login state.
	 * @param activity Application Activite
	 * @param appID
	 */
	public static void init(Activity activity, String appID)
	{
		e2cp("LenovoPayApi-init");
		// An empty appID returns here, so singleInitMode keeps its previous value.
		if (TextUtils.isEmpty(appID))
		{
			Toast.makeText(activity, "appID 不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		singleInitMode = false;
		PayProxy.initSdk(activity, appID);
		ApkLoginChecker.getInstance(activity).checkLogin(false, null);		
	}
	
	/**
	 * Initializes the SDK in single mode.
	 * @param activity Application Activite
	 * @param appID
	 * @param login true to log in during initialization, otherwise false
	 */
	public static void singleInit(Activity activity, String appID, boolean login)
	{
		e2cp("LenovoPayApi-singleInit");
		if (TextUtils.isEmpty(appID))
		{
			Toast.makeText(activity, "appID 不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		singleInitMode = true;
		PayProxy.initSingleSdk(activity, appID, login);
	}
	
	/**
	 * Inform third part program the SDK status.
	 * @param activity Applicaion Activity
	 * @param callback Return SDK status
	 */
	public static void checkApkCanPay(Activity activity, IApkCheckResultCallback callback)
	{
		e2cp("checkApkCanPay");
		ApkInstallChecker.getInstance(activity).checkInstall(callback);		
	}
	
	/**
	 * Starts a payment; the result is delivered to the given callback.
	 * @param activity Application Activity
	 * @param payKey
	 * @param requester Payment Request Detailed Information
	 * @param payCallback SDK return result
	 */
	public static void pay(Activity activity, String payKey, PayRequest requester, IPayResultCallback payCallback)
	{
		e2cp("sdkversion=2.6.0");
		if (TextUtils.isEmpty(payKey))
		{
			Toast.makeText(activity, "支付密钥不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (payCallback == null)
		{
			e2cp("支付回调不能为空");
			return;
		}
		// In single mode the payment starts only when the install check calls back.
		// SinglePayStarter repeats the steps below, but only for status 1.
		if (singleInitMode)
		{
			e2cp("LenovoPayApi-single pay");
			SinglePayStarter beforePay = new SinglePayStarter(requester, payKey, payCallback, activity);
			ApkInstallChecker.getInstance(activity).checkInstall(beforePay);
			return;
		}
		
		e2cp("LenovoPayApi-pay");
		AnalyticsReporter.reportEvent("call_startpay");
		
		// Both static fields must be set before startActivity, because the new activity reads them
		// in onCreate.
		mParamUrl = requester.genSignedUrlParamString(payKey);
		m_iAppCallbackListener = payCallback;
		
		Intent intent = new Intent(activity, PayManagerActivity.class);
		intent.putExtra("input_param", mParamUrl);
		activity.startActivity(intent);
        activity.overridePendingTransition(ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_enter"),
                ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_exit"));
	}

	/**
	 * 检查实名认证
	 * 
	 * @param activity
	 *            上下文对象
	 * 
	 */
	public static void doCheckRealAuth(final Context activity, final String st,
			final String ctxid, final PAuthResult authListener) {
		LenovoIDApi.doCheckRealAuth(activity, st, ctxid, authListener);
	}

	/**
	 * 实名认证
	 * 
	 * */
	public static void doRegistRealAuth(final Context activity,
			final String st, final String ctxid,
			final boolean isAgreeProtocol, final PAuthResult authListener) {
		LenovoIDApi.doRegistRealAuth(activity, st, ctxid,
				isAgreeProtocol, authListener);
	}
}
