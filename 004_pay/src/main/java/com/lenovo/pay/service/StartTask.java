/*
 * Runs the SDK start-up: initLogin records the callback and app id, getLenovoSt obtains the login
 * ST, and init posts a ConfigRequest whose reply fills UserInfo and the cached configuration. When
 * the account is online the ST is fetched on a new thread and handed back through MyHandler, which
 * stores it and then calls init; otherwise the ST is cleared and init runs at once. Config
 * versions and the channel list are kept in PreferencesHelper between runs, and the last
 * successful InitResponse is kept statically. The no-argument init reports through
 * accountCallback, so initLogin must be called first.
 */
package com.lenovo.pay.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.service.message.parameter.UserInfo;
import com.lenovo.pay.service.message.request.ConfigRequest;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.InitResponse;
import com.lenovo.pay.service.message.response.SimpleResponse;
import com.lenovo.pay.statistics.AnalyticsTrackerEx;

import java.util.Map;

public class StartTask {

	private static final String TAG = "StartTask";
	private Activity activity;
	private Activity mPayContext;
	private static final String CONFIG_VERSION = "CfgVersion";
	private static final String APP_CONFIG_VERSION = "AppCfgVersion";
	private String appId;
	private PreferencesHelper mHelper;
	private IAccountCallback accountCallback;
	private MyHandler myHandler;
	/**
	 * Cleared at the start of every reply and set again only when the reply has code 0, so a
	 * failed init leaves it null.
	 */
	private static InitResponse initResponse = null;
	public static InitResponse getInitResponse() {
		return initResponse;
	}
	public static void setInitResponse(InitResponse response) {
		initResponse = response;
	}
	
	public StartTask(Activity activity) {
		// On a new instance mPayContext is still null, so the context and PreferencesHelper are
		// always set here.
		if (mPayContext == null) {
			this.mPayContext = activity;
			mHelper = new PreferencesHelper(mPayContext);
		}
	}

	public void init() {
		init(new IInitListener() {
			@Override
			public void onAfterInit(int retcode,String username,String userDec) {
				accountCallback.onCallBackForApp(retcode,username,userDec);
				}
		});
	}

	public void init(final IInitListener listener) {
		final ConfigRequest request = new ConfigRequest();
		request.setAppId(appId);
		// mSt holds whatever getLenovoSt or MyHandler stored, null when the account is offline or
		// the fetch failed.
		request.setAuthName(UserInfo.getInstance().mSt);
		String configVer = "";
		String appConfigVer = "";

		// Versions come from preferences and fall back to the default when nothing is cached;
		// dealSessionResp writes them back after a successful reply.
		configVer = mHelper.getString(CONFIG_VERSION, "");
		appConfigVer = mHelper.getString(APP_CONFIG_VERSION, "");

		request.setConfigVer(configVer);
		request.setAppConfigVer(appConfigVer);
		AnalyticsTrackerEx.dataStatistics_InterfaceApi("mobile_cache", "req", null);

		ServiceManager.getInstance().init(mPayContext, request, new IServiceListener() {
			@Override
			public void finishProgressDialog() {

			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExeute(BaseResponse response) {
				initResponse = null;
				// A null response or any nonzero code is reported as -1 with null user fields, so
				// a -2 for no network also reaches the listener as -1.
				if (!(response != null && response.getErrorCode() == 0)) {
					SimpleResponse resp = new SimpleResponse();
					resp.setErrorCode(-1); // 初始化出错
					listener.onAfterInit(resp.getErrorCode(),null,null);
				
				} else {
					AnalyticsTrackerEx.dataStatistics_InterfaceApi("mobile_cache", "ok", null);
					InitResponse bresponse = (InitResponse) response;
					initResponse = bresponse;
					// A negative balance leaves the stored balance and cash balance unchanged; the
					// user name is set either way.
					if(bresponse.getUserInfo().getBalance()>= 0)
					{
					UserInfo.getInstance().setBalance(bresponse.getUserInfo().getBalance());
					UserInfo.getInstance().setCashBalance((int)bresponse.getUserInfo().getCashBalance());
					}
					UserInfo.getInstance().setUserName(bresponse.getUserInfo().getUserID());
					dealSessionResp(bresponse,listener);
				}
			}
		});
	}
	private void dealSessionResp(InitResponse resp,IInitListener listener) {
		// The config version is stored only when a config list came back, and its entries are
		// written only when the map is non-empty.
		if (resp.getConfigList() != null) {
			mHelper.put(CONFIG_VERSION, resp.getConfigVer());

			Map<String, String> params = resp.getConfigList();
			if (params != null && params.size() > 0) {
				mHelper.putMap(params);
			}
		}

		// With no channels in the reply, the channel string cached by an earlier run is put into
		// the response instead, or the default when nothing was cached.
		if (resp.getChargeChannelList().size() > 0) {
			mHelper.put(APP_CONFIG_VERSION, resp.getAppConfigVer());

			String channelListString = resp.getChannelListString();

			mHelper.put("ChannelList", channelListString);

		} else {
			// 没有返回渠道列表时使用本地缓存
			String channelListString = mHelper.getString("ChannelList", "");
			resp.setChannelList(channelListString);
		}
		// Reports the reply's own code, which is 0 on this path, with the server's user ID and the
		// stored app user ID.
		if(listener != null)
		listener.onAfterInit(resp.getErrorCode(),resp.getUserInfo().getUserID(),UserInfo.getInstance().mIAppUserID);
	}

	public void getLenovoSt(boolean isCache) {
		LenovoIDApi.init(activity, "cashier.lenovomm.com", null);
		
		if(LenovoIDApi.getStatus(activity) == LOGIN_STATUS.ONLINE){
			// The handler is bound to the calling thread, so getLenovoSt must run on a thread with
			// a Looper; it is created before the fetch thread starts so run() can post to it.
			myHandler = new MyHandler();
			StFetcher th= new StFetcher(isCache);
			new Thread(th).start();
		} else {
			UserInfo.getInstance().setSt(null);
			init();
		}
	}
	
	private class StFetcher implements Runnable
	{
        boolean isCache;
		
		StFetcher(boolean flag){
			isCache  = flag;
		}
		/**
		 * Each StFetcher carries one message and one bundle, so one instance sends one result.
		 */
		Message msg=new Message();
		Bundle b=new Bundle();
		@Override
		public void run() {
			// Blocking call made off the caller's thread; a null result is logged as a failure in
			// MyHandler and clears the ST.
			String result = LenovoIDApi.getStData(mPayContext, "cashier.lenovomm.com", isCache);
			b.putString("name", result);
	        msg.setData(b);
	    	myHandler.sendMessage(msg);
		}
		
	}
	
	@SuppressLint("HandlerLeak") class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.e(TAG, System.currentTimeMillis()+"");
			Bundle b=msg.getData();
			String result = b.getString("name");
			if (result == null) {
				LogUtil.e(TAG, "getLenovoSt failed");
				
				
				UserInfo.getInstance().setSt(null);
				
			} else {
				LogUtil.e(TAG, "getLenovoSt success");
				UserInfo.getInstance().setSt(result);
			}
			// init runs whether or not an ST was obtained, so the config request is sent either
			// way.
			init();
		
		}
	}
	

	public void initLogin(Activity activityT, String appId, boolean idCache ,IAccountCallback accountCallback) {
		this.accountCallback = accountCallback;
		this.activity = activityT;
		this.appId = appId;
		getLenovoSt(idCache);
	}
	public void initLogin(Activity activityT, String appId ,IAccountCallback accountCallback) {
		// Passes false as the isCache flag that StFetcher hands to getStData.
		initLogin(activityT, appId, false ,accountCallback);
	}
}
