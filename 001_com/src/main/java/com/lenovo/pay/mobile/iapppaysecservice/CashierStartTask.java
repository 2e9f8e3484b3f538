/*
 * Runs the cashier's start-up handshake as a chain of asynchronous PayService requests, where each
 * callback launches the next step. start stores the account callback and the host Activity, then
 * refreshSt fetches an st on a worker thread and hands it back through StHandler, which calls
 * init. init sends an InitRequest to renew the DES keys when KeySeqChecker rejects the stored
 * ones. beginSession then opens a session, fetches configuration when the server's version differs
 * from the cached one, and ends in registerUser or authUser. The outcome reaches the caller's
 * IAccountCallback, and failures also queue event 1104 with "step#code".
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.analytics.EventReporter;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.bean.ClientInfo;
import com.lenovo.pay.mobile.protocol.request.ActivateRequest;
import com.lenovo.pay.mobile.protocol.request.ConfigRequest;
import com.lenovo.pay.mobile.protocol.request.EndSessionRequest;
import com.lenovo.pay.mobile.protocol.request.InitRequest;
import com.lenovo.pay.mobile.protocol.request.RegisterRequest;
import com.lenovo.pay.mobile.protocol.request.SessionRequest;
import com.lenovo.pay.mobile.protocol.response.AuthResponse;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ConfigResponse;
import com.lenovo.pay.mobile.protocol.response.InitResponse;
import com.lenovo.pay.mobile.protocol.response.RegisterResponse;
import com.lenovo.pay.mobile.protocol.response.SessionResponse;
import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.lenovo.pay.mobile.iapppaysecservice.utils.KeySeqChecker;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SessionManager;

import java.util.Map;

public class CashierStartTask {
	final String tag = CashierStartTask.class.getSimpleName();
	Activity activity;
	/**
	 * Fee-strategy cache: a successful init clears it, and beginSession clears it again whenever
	 * the local_cache_flag marker is missing.
	 */
	PayPreferences feePrefs;
	/**
	 * Its user_id flag is set to false whenever a failure makes SessionManager reload.
	 */
	PayPreferences tmpKeyPrefs;
	/**
	 * Both preference files are opened from this Activity; start later stores a second Activity in
	 * context, which refreshSt passes on.
	 */
	public CashierStartTask(Activity activity) {
		super();
		if (this.activity == null){
			this.activity = activity;
			feePrefs = new PayPreferences(activity, "pay_feefile");
			tmpKeyPrefs = new PayPreferences(activity,
					"pay_tmpkeyfile");
		}
	}
	
	/**
	 * 结果回调：返回码、用户名、用户ID
	 */
    public interface Callback { 
        /**
         * retCode is the server's response code, or -1 when there was no response or a step failed
         * locally; the name and ID are null except after a successful authUser.
         */
        public void onResult(int retCode, String userName, String userID); 
    } 
    /**
     * No-op base; init subclasses it to forward every result to the IAccountCallback.
     */
    public static class DefaultCallback implements Callback { 
        public void onResult(int retCode, String userName, String userID) {
        } 
    } 
    
   /**
    * 定义配置回调
    */
	public interface ConfigCallback {
		/**
		 * getConfig passes 0 on success and 1 on any failure.
		 */
		public void onConfigResult(int result);
	}
	
	/**
	 * 开启会话，成功后获取配置并注册或鉴权用户
	 */
	String tokenId;

	/**
	 * Opens a server session signed with the DES key and IV currently in SessionManager, so it
	 * must follow either a successful init or a valid stored key set. On success it stores the
	 * token in PayService and may refresh configuration. It then continues to registerUser when
	 * neither a user id nor an st is known, and to authUser otherwise.
	 */
	private void beginSession(final Callback callback) {
		Logger.debug( "begSession start");
		PayService.getInstance().setDeviceInfo(
				DeviceInfo.collect());
		final SessionRequest request = new SessionRequest();
		request.setImei(AppUtils.getImei(activity));
		final String desKey = SessionManager.getInstance().getDesKey();
		final String desIv = SessionManager.getInstance().getDesIv();
		String sign = null;		 
		// The sign is PayService.signSource, DES-encrypted with the key and IV that init saved
		// into SessionManager.
		sign = DesProxy.encrypt(PayService.getInstance().signSource, desKey, desIv);
		request.setSign(sign);
		ClientInfo ci = new ClientInfo();
		ci.setPlatform("2");
		ci.setChannel("0");
		try {
		  // Looking up the host app's own package returns its own name, so this only tests whether
		  // the host is the service package itself; the version stays unset if the lookup throws.
		  if ("com.lenovo.pay.mobile.iapppaysecservice".equals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName)){
			  ci.setSdkVersion("AndroidService_3.4.0");
		  }else{
			  ci.setSdkVersion("AndroidPlug_3.4.0");
		  	}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log(CashierStartTask.class.getSimpleName(),
					"begSession()", "NameNotFoundException = " + e.toString());
		} 
		// Imsi 运营商识别号,硬件没有则为空
		if (TextUtils.isEmpty(AppUtils.getImsi(activity))){
			ci.setImsi("");
		}else{
			ci.setImsi(AppUtils.getImsi(activity));
		}
		
		// Cell Base Station   基站
		ci.setCellInfo(AppUtils.getCellInfo(activity));
		ci.setPhoneInfo(AppUtils.getPhoneInfo(activity));
		request.setClientInfo(ci);
		PayService.getInstance().execute(activity, request,
				new TaskCallback() {

					public void onPreExecute() {

					}

					public void onPostExeute(BaseResponse response) {
						// A code of 0 is not enough: a missing or empty token also sends the
						// response to the failure branch.
						if (response != null && response.getCode() == 0 && null != response.getTokenId() &&!"".equals(response.getTokenId())) {
							Logger.log(
									CashierStartTask.class.getSimpleName(),
									"begSession()", "begSession success");
							SessionResponse sresp = (SessionResponse) response;
							// Remembers the caller's callback on the instance; the steps below
							// still use the parameter directly.
							CashierStartTask.this.callback = callback;
							
							UserInfoManager userInfo =UserInfoManager.getInstance();
							userInfo.setmIAppUserID(sresp.getUserId());
							
							tokenId = sresp.getTokenId();
							Logger.info("建立会话成功 tokenid "+(tokenId == null ? "null" : "***"));
							PayService.getInstance().setTokenId(tokenId);
							// Only a successful init writes local_cache_flag, so the fee cache
							// survives only while that marker exists; without it the cache is
							// cleared on every session.
							boolean cf = !"local_cache_flag".equals(feePrefs.getValue("local_cache_flag", ""));
							Logger.info("检查本地计费策略是否发生变化  "+cf);
							if (cf) {
								// 重置本地cache
								Logger.info("清空本地计费策略 ");
								feePrefs.clear();
							}

							// The cached version is "1.0" when absent or when reading throws, and
							// "0.0" if the store returned null.
							String cfgVer = null;
							try {
								PayPreferences pay = new PayPreferences(activity);
								cfgVer = pay
										.getString("CfgVersion", "1.0");
								 Logger.debug("=====当前的数据缓存版本号cfgVer============："+cfgVer);
							} catch (Exception e) {
								cfgVer = "1.0";
							}
							if (null == cfgVer)
								cfgVer = "0.0";
							cfgVersion = cfgVer;
							// Configuration is fetched only when the server reports a non-empty
							// version that differs from the cached one. For example, cached "1.0"
							// with server "1.2" fetches with "1.2", while a server value of ""
							// skips the fetch.
							if (!cfgVersion.equals(sresp.getCfgVersion())&&!TextUtils.isEmpty(sresp.getCfgVersion())) {
								cfgVersion = sresp.getCfgVersion();
								Logger.debug("===开始获取配置信息==");
								// After a good fetch, the same register-or-auth choice as in the
								// else branch is made; a failed fetch reports -1 without
								// registering or authenticating.
								ConfigCallback configCallback = new ConfigCallback() {
									public void onConfigResult(int result) {
										if (result == 0) {
											Logger.debug("获取配置文件成功 ");
											if (TextUtils.isEmpty(UserInfoManager.getInstance()
													.mIAppUserID)
													&& TextUtils.isEmpty(UserInfoManager
															.getInstance().mSt)) {
												Logger.info("静默注册 ");
												registerUser(callback);
											} else {
												Logger.info("用户登录 ");
												authUser(callback);
											}
										} else {
											Logger.debug("获取配置文件失败 ");
											if (callback != null) {
												BaseResponse fresp = new BaseResponse();
												fresp.setCode(-1);
												callback.onResult(
														fresp.getCode(), null,
														null);
											}
										}
									}
								};
								getConfig(configCallback);
							} else {
								if (TextUtils.isEmpty(UserInfoManager
										.getInstance().mIAppUserID)
										&& TextUtils.isEmpty(UserInfoManager
												.getInstance().mSt)) {
									Logger.info("静默注册 ");
									registerUser(callback);
								} else {
									authUser(callback);
								}
							}

						}else{
							// Event 1104 gets "1#" plus the code, or "1#error" when there was no
							// response.
							String msg = "error";
							if(response != null){
								msg = response.getCode()+"";
							}
							EventReporter.getInstance(activity).report(1104,
									"1#" + msg);// 失败
							// errorFlag 32768 or code 15 clears SessionManager, loads it again
							// from the activity, and resets the tmp-key user_id flag before the
							// failure is reported.
							if (response != null && (response.errorFlag == 32768
									|| 15 == response.getCode())) {
								SessionManager.getInstance().clear();
								SessionManager.getInstance().load(activity);
								tmpKeyPrefs.putBoolean("user_id", false);
							}
							// The caller always gets -1 here, not the server's code.
							BaseResponse failed = new FailedResult(this);
							failed.setCode(-1);
							callback.onResult(failed.getCode(), null, null);
						}
					}
				});
	}

	/**
	 * Set by beginSession to the cached version, or to the server's when they differ; getConfig
	 * sends it.
	 */
	String cfgVersion;

	/**
	 * 获取配置信息
	 */
	private void getConfig(final ConfigCallback callback) {

		Logger.log(
				CashierStartTask.class.getSimpleName(),
				"getConfig()", "getConfig start");
		// Sends cfgVersion, which beginSession has just set to the server's version.
		ConfigRequest request = new ConfigRequest();
		request.setCfgVersion(cfgVersion);
		PayService.getInstance().execute(activity, request,
				new TaskCallback() {

					public void onPreExecute() {

					}

					public void onPostExeute(BaseResponse response) {
						if (response != null && response.getCode() == 0) {
							Logger.log(
									CashierStartTask.class.getSimpleName(),
									"getConfig()", "getConfig success");
							ConfigResponse cresp = (ConfigResponse) response;
							PayPreferences prefs = new PayPreferences(activity);
							// Stores the version from the response, which the next beginSession
							// compares with the server's.
							prefs.putString("CfgVersion", cresp.cfgVersion);

							// Messages
							Map payOathMessages = cresp.getMessages();
							// Message entries and client_version are written only when the
							// response carries at least one message; an empty or missing map keeps
							// the old entries.
							if (payOathMessages != null
									&& payOathMessages.size() > 0) {
								prefs.putAll(payOathMessages);
								prefs.putString("client_version", "3.4.0"
										);
							}

											callback.onConfigResult(0);

						} else {
							String msg = "error";
							if(response != null){
								msg = response.getCode()+"";
							}
							// Step 6 in the 1104 failure value; the callback then gets 1, which
							// beginSession turns into -1.
							EventReporter.getInstance(activity).report(1104,
									"6#" + msg);// 失败
							callback.onConfigResult(1);
						}
					}
				});
	}

	/**
	 * 静默注册用户
	 */
	final void registerUser(final Callback callback) {
		
		Logger.log(
				CashierStartTask.class.getSimpleName(),
				"userRegisterByIApppay()", "userRegister start");
		RegisterRequest request = new RegisterRequest();
		request.prepareUser();
		request.prepareDevice();

		PayService.getInstance().execute(activity, request,
				new TaskCallback() {

					public void onPreExecute() {

					}

					public void onPostExeute(BaseResponse response) {
						if (response != null && response.getCode() == 0) {
							Logger.log(
									CashierStartTask.class.getSimpleName(),
									"userRegisterByIApppay()",
									"userRegister SUCCESS");
							RegisterResponse res = (RegisterResponse) response;
							// A fresh registration starts inactive, with zero balance, no name and
							// no st; only the new user id is kept, and a later authUser sends it
							// with auth type 2.
							UserInfoManager.getInstance().setIfActive(false);
							UserInfoManager.getInstance().setBalance(0);
							UserInfoManager.getInstance().setUserName("");
							UserInfoManager.getInstance().setSt("");
							
							String uid = res.userId;
							UserInfoManager.getInstance().setmIAppUserID(uid);
							
						} else {
							String msg = "error";
							if(response != null){
								msg = response.getCode()+"";
							}
							EventReporter.getInstance(activity).report(1104,
									"3#" + msg);// 失败
							
							// On failure the server's message is shown as a short toast.
							if (response != null) {
								Toast.makeText(activity, response.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}
						// The callback gets the response code on success or failure (-1 without a
						// response), always with a null name and id, since no auth follows
						// registration here.
						if (callback != null) {
							callback.onResult(response != null ? response.getCode() : -1, null, null);
						}
					}
				});

	}

	private StHandler stHandler;

	/**
	 * Delivers the st to the thread that called refreshSt, because the Handler binds to that
	 * thread's Looper when it is created.
	 */
	final class StHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			Log.e("--------------ST end:------------------",""+System.currentTimeMillis());
			String stData = msg.getData().getString("name");
			// A null st is stored as null; authUser treats null and empty alike and falls back to
			// auth type 2 with the user id.
			if (null == stData) {
				UserInfoManager.getInstance().setSt(null);
			} else {
				UserInfoManager.getInstance().setSt(stData);
			}
			// Every st fetch, including the refresh after auth code 500, restarts the whole init
			// chain.
			init();
		}
	}

	Callback callback;
	/**
	 * Each instance owns its own Message and Bundle, and refreshSt runs each instance once.
	 */
	final class StRunnable implements Runnable {
		Message msg = new Message();
		Bundle data = new Bundle();
		boolean refresh=false;
		
		StRunnable(boolean refresh){
			this.refresh=refresh;			
		}
		
		@Override
		public void run() {
			Logger.debug( "get result --- start");
			// refresh true asks for a new st and false for the current one; the result, possibly
			// null, travels in the Bundle under "name".
			String result = LenovoIDApi.getStData(activity, "iapppay.com",refresh);
			Logger.debug("111:result :" + (result == null ? "null" : "***"));
			data.putString("name", result);
			msg.setData(data);
			stHandler.sendMessage(msg);
		}
	}

	/**
	 * Set by start; init's callback forwards every final result to it, so init must not run before
	 * start.
	 */
	private IAccountCallback accountCallback;
	/**
	 * Set by start and passed to the account API's init by refreshSt, so start must run first.
	 */
	private Activity context;

	/**
	 * @param refresh   true 刷新st   false  获取st
	 */
	public final void refreshSt(boolean refresh) {
		Log.i("--------------ST start------------------",""+System.currentTimeMillis());
		// The old st is blanked before the fetch begins.
		UserInfoManager.getInstance().setSt("");
		LenovoIDApi.init(context, "iapppay.com", null);
		// The handler exists before the worker starts, so StRunnable never finds it null;
		// refreshSt must run on a thread with a Looper, such as the main thread.
		stHandler = new StHandler();

		StRunnable runnable = new StRunnable(refresh);
		new Thread(runnable).start();
	}
	

	/**
	 * Runs after each st fetch. With an existing PayService session it goes straight to authUser;
	 * otherwise it renews the keys through InitRequest when KeySeqChecker reports them invalid, or
	 * else calls beginSession.
	 */
	public final void init() {
		Callback callback=new DefaultCallback(){

			@Override
			public void onResult(int retCode, String userName, String userID) {
				super.onResult(retCode, userName, userID);
				accountCallback.onCallBackForApp(retCode, userName, userID);
			}
		};
		
		final CashierStartTask that = this;
		final Callback cb = callback;
		if (PayService.getInstance().hasSession()) {
			that.authUser(cb);
			return;
		}
		String tag = CashierStartTask.class.getSimpleName();
		Logger.log(tag,
				"init()", "init start");
		boolean ls = KeySeqChecker.isValid();
		// 密钥匹配
		Logger.log(
				tag, "init()", "key seq is lelagal = " + ls);
		Logger.info("init start key seq is lelagal = " + ls);
		if (!ls) {
			// Padding, IMEI, the key index (icc, uid) and a fresh key set's sign and IV go into
			// the InitRequest; the same keys object later supplies the DES key and IV saved into
			// SessionManager.
			int padding = DesProxy.getPadding();
			String imei = AppUtils.getImei(activity);
			DesProxy.KeyIndex keyIndex = DesProxy.getKeyIndex();
			int icc = keyIndex.getIcc();
			int uid = keyIndex.getUid();

			final DesProxy.Keys keys = DesProxy.getKeys();
			String sign = keys.getSign();
			String nonce = keys.getIv();
			InitRequest req = null;
			try {
				// Same host-package test as in beginSession; only the version string differs.
				if ("com.lenovo.pay.mobile.iapppaysecservice".equals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName)){
					
					req = new InitRequest(imei, padding, icc, uid,
							sign, nonce,"AndroidService_3.4.0");
					}else{
					req = new InitRequest(imei, padding, icc, uid,
							sign, nonce,"AndroidPlug_3.4.0");
				  	}
				PayService.getInstance().execute(
						activity,
						req,
						new TaskCallback() {

							public void onPreExecute() {

							}

							public void onPostExeute(BaseResponse response) {
								if (response != null && response.getCode() == 0) {
									Logger.log(
											CashierStartTask.class.getSimpleName(),
											"init()", "init SUCCESS");
									InitResponse iresp = (InitResponse) response;
									String ver = iresp.version;

									Logger.info("init resp 清空缓存并初始化");

									// 重置本地缓存
									feePrefs.clear();
									feePrefs.putValue("local_cache_flag",
											"local_cache_flag");
									Context context = activity;
									SessionManager.getInstance().clear();
									SessionManager.getInstance().load(context);

									SharedPreferences prefs = context
											.getSharedPreferences(
													"pay_default",
													android.content.Context.MODE_PRIVATE);
									SharedPreferences.Editor defA = prefs.edit();
									defA.clear();
									defA.commit();

									SharedPreferences.Editor tmpKey_a = context
											.getSharedPreferences(
													"pay_tmpkeyfile",
													android.content.Context.MODE_PRIVATE)
											.edit();
									tmpKey_a.clear();
									tmpKey_a.commit();

									SharedPreferences.Editor app = context
											.getSharedPreferences(
													"HelpInfo",
													android.content.Context.MODE_PRIVATE)
											.edit();
									app.clear();
									app.commit();
									// Session padding, the new key and IV, and the server key with
									// its index are saved before beginSession, which signs with
									// them.
									int pad = DesProxy.getSessionPadding();
									SessionManager.getInstance().setPadding(pad);
									SessionManager.getInstance().setDesKey(keys.getKey());
									 SessionManager.getInstance().setDesIv(keys.getIv());
									SessionManager.getInstance().setServerKey(iresp.serverKey);
									SessionManager.getInstance().setServerKeyIndex(iresp.serverKeyIndex);
									SessionManager.getInstance().save(activity);

									that.beginSession(cb);

								} else {
									Logger.info("init 返回结果失败 退出");

									String msg = "error";
									if(response != null){
										msg = response.getCode()+"";
									}

									// A response without errorText gets the localized
									// pay_network_unconnent text before its code is passed on; a
									// null response yields -1.
									if (response != null && TextUtils.isEmpty(response.errorText)){
										ResourceHelper.init(activity);
										response.errorText = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
									}									
									cb.onResult(response != null ? response.getCode() : -1, null, null);

								}

							}
						});
				Logger.log(
						tag, "init()", "init end");
			} catch (PackageManager.NameNotFoundException e) {
				Logger.log(
						tag, "init()", "NameNotFoundException" + that.toString());

			}
		} else {
			// The stored keys are valid, so the InitRequest is skipped and the session opens with
			// them.
			Logger.log(
					tag, "init()", "init end");
			that.beginSession(cb);
		}
	}
	
	
	/**
	 * Asks the server to end the session; the response is ignored and no callback is given.
	 */
	public final void endSession() {
		 
		Logger.log(
						CashierStartTask.class.getSimpleName(),
						"endSession()", "endSession...");
		 
			EndSessionRequest request = new EndSessionRequest();
			PayService.getInstance().execute(activity,
					request, new TaskCallback() {

						public void onPreExecute() {

						}

						public void onPostExeute(BaseResponse response) {
						}
					});
		 
	}
	
	/**
	 * 用户鉴权
	 */
	final void authUser(final Callback callback) {
		Logger.log(
						CashierStartTask.class.getSimpleName(),
						"userAuth()", "userAuth start");
		ActivateRequest request = new ActivateRequest();
		Logger.info("userAuth get stDate:"+ (UserInfoManager.getInstance().mSt == null ? "null" : "***"));
		
		// Auth type 5 sends the st when one is known; otherwise type 2 sends the stored user id,
		// for example after registerUser.
		if (!TextUtils.isEmpty(UserInfoManager.getInstance().mSt)) {
			request.setAuthType(5);
			request.setAuthData(UserInfoManager.getInstance().mSt);
		} else { // 静默登录
			request.setAuthType(2);
			request.setAuthData(UserInfoManager.getInstance().mIAppUserID);
			Logger.info("静默登录 ");
		}

		PayService.getInstance().execute(activity, request,
				new TaskCallback() {

					public void onPreExecute() {

					}

					public void onPostExeute(BaseResponse response) {
						if (response != null && response.getCode() == 0) {
							Logger.log(
									CashierStartTask.class.getSimpleName(),
									"userAuth()", "userAuth SUCCESS");
							AuthResponse aresp = (AuthResponse) response;
							// A negative balance in the response leaves the stored balance
							// unchanged.
							if (aresp.balance >= 0)
								UserInfoManager.getInstance().setBalance(
										aresp.balance);

							Logger.info("用户鉴权成功 是否激活 "
											+ (aresp.activeFlag == 1) + " 用户名 "
											+ aresp.userName + " 金额 "
											+ aresp.balance);
							Logger.info("------------当前IfActive-----------IfActive:"+aresp.activeFlag);
							// activeFlag 1 keeps the returned name and marks the user active; any
							// other value marks the user inactive and clears the stored name and
							// st.
							if (aresp.activeFlag == 1) {
								String mUserName = aresp.userName;
								UserInfoManager.getInstance().setUserName(mUserName);
								UserInfoManager.getInstance().setIfActive(true);

							} else { // 即用户未激活(正常且允许)

								UserInfoManager.getInstance().setIfActive(false);
								UserInfoManager.getInstance().setUserName("");
								UserInfoManager.getInstance().setSt("");
							}

							// The server's user id replaces the stored one, and the callback
							// receives it.
							UserInfoManager.getInstance().setmIAppUserID(aresp.userId);
							if (callback != null && response != null) {
								callback.onResult(response.getCode(), aresp.userName,
										UserInfoManager.getInstance().mIAppUserID);
							}

						} else if (response != null  && response.getCode() == 500 ){
							// st 失效，重新获取
							UserInfoManager.getInstance().mSt = "";
							refreshSt(true);

						} else {
							Logger.info("鉴权失败 ");

							
							String msg = "error";
							if(response != null){
								msg = response.getCode()+"";
							}
							EventReporter.getInstance(activity).report(1104,
									"2#" + msg);// 失败

							// Same default error text as in init when the response has none.
							if (response != null && TextUtils.isEmpty(response.errorText)){
								ResourceHelper.init(activity);
								response.errorText = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
							}									

							// errorFlag 32768, or code 15 or 102, also resets SessionManager and
							// the user_id flag; both branches then pass the code, or -1 without a
							// response.
							if (response != null && (response.errorFlag == 32768
									|| 15 == response.getCode()
									|| 102 == response.getCode())) {
								SessionManager.getInstance().clear();

								SessionManager.getInstance().load(activity);
								tmpKeyPrefs.putBoolean("user_id",
										false);
								if (callback != null) {
									callback.onResult(response.getCode(),
											null, null);
								}
							} else {// 正常
								if (callback != null) {
									callback.onResult(response != null ? response.getCode() : -1,
											null, null);
								}
							}
						}
					}
				});
	}

	/**
	 * Stores the callback and Activity that the later steps need, then fetches the current st
	 * without forcing a refresh.
	 */
	public final void start(Activity activity, IAccountCallback callback) {
		this.accountCallback = callback;
		this.context = activity;
		refreshSt(false);
		
	}
	
	

}
