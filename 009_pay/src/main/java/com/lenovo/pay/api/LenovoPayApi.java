/*
 * Static entry point for the host app. init or singleInit checks the app id, records the mode in
 * singleMode and hands off to PayProxy. pay then takes one of two routes: in single mode it passes
 * a SinglePayRequest to the install checker; otherwise it signs the request, keeps the string and
 * the listener in static fields, and opens PayManagerActivity with enter and exit animations.
 * singleMode is set by whichever init ran last and stays false if neither ran, so pay takes the
 * online path by default.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.update.ApkInstallChecker;
import com.lenovo.pay.mobile.update.ApkLoginChecker;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.stats.AnalyticsHelper;

public class LenovoPayApi {
	/**
	 * Result codes delivered to IPayResultCallback; PayProxy.onPayResult compares against the
	 * literal 1001, so PAY_SUCCESS must keep that value.
	 */
	public static final int PAY_SUCCESS = 1001;
	public static final int PAY_FAIL = 1002;
	public static final int PAY_CANCEL = 1003;
	public static final int PAY_HANDLING = 1004;

	public static String mParamUrl;
	public static String mAppkey;
	/**
	 * Public and static so other classes can reach it; each online pay overwrites the previous
	 * listener.
	 */
	public static IPayResultCallback m_iAppCallbackListener = null;
	
	private static boolean singleMode = false;

    public static void e2cp(String msg) {
    	Log.e("paysdk", "+++++++  "+msg);
    }	
	
	/**
	 * 初始化支付，获取联想账号登录状态
	 * @param context
	 *            必填，Activity上下文对象
	 * @param openAppId
	 *            appID，必填
	 */
	public static void init(Activity context,final String openAppId) {
		e2cp("LenovoPayApi-init");

		if (TextUtils.isEmpty(openAppId)) {
			Toast.makeText(context, "appID 不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Reset so that a later pay takes the online route even after an earlier singleInit.
		singleMode = false;
		PayProxy.initWithAppId(context, openAppId);
		
		//get the login state
		ApkLoginChecker loginChecker = ApkLoginChecker.getInstance(context);
		loginChecker.checkLogin(false, null);
	}

	/**
	 * 单机版初始化方法
	 * @param context
	 * @param openAppId
	 */
	public static void singleInit(Activity context,final String openAppId,boolean checkIsOnline) {
		e2cp("LenovoPayApi-singleInit");

		if (TextUtils.isEmpty(openAppId)) {
			Toast.makeText(context, "appID 不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		singleMode = true;
		PayProxy.initSingleWithAppId(context, openAppId,checkIsOnline);
	}
	
	/**
	 * 检测是否可用于支付。
	 * @param context  
	 *            activity上下文
	 * @param callback
	 * 			  检测回调
	 */
	public static void checkApkCanPay(Activity context,IApkCheckResultCallback callback){
		e2cp("checkApkCanPay");
		ApkInstallChecker checker = ApkInstallChecker.getInstance(context);
		checker.checkApk(callback);
	}

	/**
	 * 唤起支付窗口
	 */
	public static void pay(Activity appContext, final String PayappKey,final PayRequest mrequest,IPayResultCallback iAppCallbackListener) {
		e2cp("sdkversion=2.6.3");
		
		if (TextUtils.isEmpty(PayappKey)) {
			Toast.makeText(appContext, "支付密钥不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// A null listener is only logged and not shown to the user, unlike the empty-key check
		// above.
		if (iAppCallbackListener == null) {
			e2cp("支付回调不能为空");
			return;
		}
		// 单机模式支付
		if(singleMode){
			e2cp("LenovoPayApi-single pay");
			// In single mode the request object itself is handed to checkApk as its callback, so
			// payment continues only once the check reports back.
			SinglePayRequest request = new SinglePayRequest(mrequest,PayappKey,iAppCallbackListener,appContext);
			ApkInstallChecker checker = ApkInstallChecker.getInstance(appContext);
			checker.checkApk(request);
			return ;
		} else {
			e2cp("LenovoPayApi-pay");
			AnalyticsHelper.trackAction("call_startpay");
			
			// The request is signed with the pay key before it is stored; mrequest must be
			// non-null here or this line throws.
			mParamUrl = mrequest.genSignedUrlParamString(PayappKey);
			m_iAppCallbackListener = iAppCallbackListener;
			
			Intent intent = new Intent(appContext, PayManagerActivity.class);
			intent.putExtra("input_param", mParamUrl);
			appContext.startActivity(intent);
			appContext.overridePendingTransition(
					ResourceProxy.getAnim(appContext,
							"com_lenovo_pay_anim_enter"), ResourceProxy
							.getAnim(appContext, "com_lenovo_pay_anim_exit"));
		}

	}

	private LenovoPayApi() {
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
