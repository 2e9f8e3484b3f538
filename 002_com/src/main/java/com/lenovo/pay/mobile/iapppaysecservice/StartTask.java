/*
 * Runs the pay service startup chain and reports the result to an AppCallback. init either goes
 * straight to fetching an ST when PayManager already holds a valid token, begins a session when
 * the key sequence is legal, or otherwise first sends an InitRequest, wipes local caches and
 * stores the returned app key and secret. beginSession sends a fresh session key encrypted with
 * the app id and key; on success onSessionCreated stores the token, may refresh the config, then
 * either registers the user silently or fetches an ST. The ST is fetched on a worker thread and
 * handed back through SessionHandler, which calls userAuth with the callback saved in
 * sessionCallback.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.lsf.account.PsAuthenServiceL;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppInfoHolder;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.IdGenerator;
import com.lenovo.pay.mobile.iapppaysecservice.utils.KeySeqChecker;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.lenovo.pay.mobile.model.SessionParams;
import com.lenovo.pay.mobile.protocol.request.ActivateRequest;
import com.lenovo.pay.mobile.protocol.request.BeginSessionRequest;
import com.lenovo.pay.mobile.protocol.request.ConfigRequest;
import com.lenovo.pay.mobile.protocol.request.EndSessionRequest;
import com.lenovo.pay.mobile.protocol.request.InitRequest;
import com.lenovo.pay.mobile.protocol.request.UserRegisterRequest;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.ConfigResponse;
import com.lenovo.pay.mobile.response.InitResponse;
import com.lenovo.pay.mobile.response.SessionResponse;
import com.lenovo.pay.mobile.response.UserInfoResponse;
import com.lenovo.pay.mobile.response.UserRegisterResponse;
import com.lenovo.stats.EventReporter;

import java.util.Map;

public final class StartTask {
	/**
	 * Context for every request, preference store, toast and event report in this class.
	 */
	Activity activity;
	/**
	 * Created in fetchSt with the no-argument Handler constructor, so it delivers to the Looper of
	 * the thread that called fetchSt; that thread must have a Looper.
	 */
	private SessionHandler sessionHandler;
	/**
	 * Saved by fetchSt so that SessionHandler, which has no other route to the caller, can pass it
	 * on to userAuth; a second fetchSt before the first ST arrives replaces it.
	 */
	private AppCallback sessionCallback;

	/**
	 * No-op base used by init, whose subclass forwards each result to an IAccountCallback.
	 */
	public static class DefaultCallback implements AppCallback {
		public void onCallBack(int code, String tradeId, String extraStr) {
		}
	}

	/**
	 * Within this class the two strings carry the user name and the user id after a successful
	 * auth, and are null on other results.
	 */
	public interface AppCallback {
		public void onCallBack(int code, String tradeId, String extraStr);
	}

	/**
	 * Creates the fee-strategy cache "pay_feefile" and the "pay_tmpkeyfile" store that the failure
	 * paths mark with user_id false.
	 */
	public StartTask(Activity act) {
		if (null == activity) {
			activity = act;
			cachePrefs = new PrefsStore(act, "pay_feefile");
			tmpKeyPrefs = new PrefsStore(act, "pay_tmpkeyfile");
		}
	}

	/**
	 * Local config version, replaced by the server's version when the two differ and the server's
	 * is non-empty.
	 */
	String cfgVersion;
	PrefsStore cachePrefs;
	String tokenId;
	PrefsStore tmpKeyPrefs;

	/**
	 * Receives 0 when the config was fetched and stored, and 1 on any failure.
	 */
	public interface ConfigCallback {
		void onConfigResult(int resultCode);
	}

	/**
	 * Stores the user id and token from the session reply, then chooses between a config refresh,
	 * silent registration and an ST fetch.
	 */
	void onSessionCreated(SessionResponse sessionResp,
			final AppCallback finalSessionCallback) {
		UserInfoManager.getInstance().setmIAppUserID(
				sessionResp.getUserId());
		tokenId = sessionResp.getTokenId();
		Logger.info("建立会话成功 tokenid "
				+ (TextUtils.isEmpty(tokenId) ? "" : "***"));
		PayManager.getInstance().storeToken(tokenId);

		// init's success path writes the flag with its own name as the value, so after an init
		// this is false; a missing or different value wipes the fee cache.
		boolean ifChanged = !"local_cache_flag".equals(cachePrefs
				.getValue("local_cache_flag", ""));
		Logger.info("检查本地计费策略是否发生变化  " + ifChanged);

		if (ifChanged) {
			Logger.info("清空本地计费策略 ");
			cachePrefs.clear();
		}
		final String serverCfg = sessionResp.getCfgVersion();
		String cfgVer = null;
		try {
			// Reads the stored "CfgVersion", defaulting to "1.0", and falls back to "1.0" if
			// reading throws; "0.0" is used only if the store returns null.
			PrefsStore cfgStore = new PrefsStore(activity);
			cfgVer = cfgStore.getString("CfgVersion", "1.0");
			Log.e("=========","cfgVer============" + cfgVer);
		} catch(Exception e) {
			cfgVer = "1.0";
		}
		if (null == cfgVer) {
			cfgVer = "0.0";
		}
		cfgVersion = cfgVer;
		
			// Example: a local "1.0" with a server "1.2" fetches the config, while an empty server
			// version or an equal one skips straight to register or login.
			if(!cfgVersion.equals(serverCfg) && !TextUtils.isEmpty(serverCfg)){
			
			// The request is made with the server's version, not the local one.
			cfgVersion = sessionResp.getCfgVersion();
		// Runs after the config request: a failure reports -1 to the caller, and a success moves
		// on to the same register-or-login choice used below.
		final ConfigCallback callback = new ConfigCallback() {
			@Override
            public void onConfigResult(int resultCode) {
				if (resultCode != 0) {
					Logger.info("获取配置文件失败 ");
					if (null != finalSessionCallback) {
						BaseResponse errorResp = new BaseResponse();
						errorResp.setResultCode(-1);
						finalSessionCallback.onCallBack(
								errorResp.getResultCode(), null, null);
					}
				} else {
					// With neither a user id nor a stored ST there is nothing to log in with, so a
					// new user is registered silently.
					if (TextUtils.isEmpty(UserInfoManager.getInstance().mIAppUserID)
					        && TextUtils.isEmpty(UserInfoManager.getInstance().mSt)) { //本地存放的ST为null，则进行静默注册
						Logger.info("静默注册 ");
						registerUser(finalSessionCallback);
					} else {
						Logger.info("用户登录 ");
						fetchSt(finalSessionCallback);
					}
				}
			}
		};
		// 获取配置信息
		Logger.debug("StartTask", "getConfig()", "getConfig start");
		ConfigRequest req = new ConfigRequest();
		req.setCfgVersion(cfgVersion);
		PayManager.getInstance().sendRequest(activity, req,
				new ResponseCallback() {
					public void onResponse(BaseResponse response) {
						// Failures are reported as event 1104 with info "6#" plus the result code,
						// for example "6#3", or "6#error" when there is no response.
						if (response == null
								|| response.getResultCode() != 0) {
							String _result;
							if (null != response) {
								_result = new StringBuilder().append(
										response.getResultCode())
										.toString();
							} else {
								_result = "error";
							}
							EventReporter.getInstance(activity)
									.addEventWithInfo(
											1104,
											new StringBuilder("6#").append(
													_result).toString());
							callback.onConfigResult(1);
						} else {
							Logger.debug("StartTask", "getConfig()",
									"getConfig success");
							final PrefsStore prefs = new PrefsStore(
									activity);
							final ConfigResponse resp = (ConfigResponse) response;
							// Records the version that was just saved.
							prefs.putString("CfgVersion", resp.cfgVersion); // 记录这次保存的版本编号

							Map billmap = resp.getMap();
							// Fee entries and the "client_version" marker are written only when
							// the reply carries a non-empty map.
							if (null != billmap && billmap.size() > 0) {
								prefs.putAll(billmap);
								prefs.putString("client_version",
										"3.3.5");
							}
							callback.onConfigResult(0);
						}

					}
				});
		// Returns here so that registration or login runs only once, from the config callback.
		return;
		}
		// The same choice as in the config callback, taken when no config refresh is needed.
		if (TextUtils.isEmpty(UserInfoManager.getInstance().mIAppUserID)
		        && TextUtils.isEmpty(UserInfoManager.getInstance().mSt)) { //本地存放的ST为null，则进行静默注册
			Logger.info("静默注册 ");
			registerUser(finalSessionCallback);
		} else {
			fetchSt(finalSessionCallback);
		}

	}

	/**
	 * 用户注册
	 * 
	 */
	final void registerUser(final AppCallback callback) {
		// Registers a new user; the caller's callback gets the result code on success and on
		// failure, and -1 when there is no response.
		Logger.debug("StartTask", "userRegisterByIApppay()",
				"userRegister start");
		UserRegisterRequest regReq = new UserRegisterRequest();

		regReq.setDefaults();
		regReq.setExtras();
		PayManager.getInstance().sendRequest(activity, regReq,
				new ResponseCallback() {
					public void onResponse(BaseResponse response) {
						// On failure the event info is "3#" plus the code, and a toast shows the
						// server's error message when a response exists.
						if (response == null
								|| response.getResultCode() != 0) {
							String errorTag;
							if (response != null) {
								errorTag = new StringBuilder().append(
										response.getResultCode())
										.toString();
							} else {
								errorTag = "error";
							}
							EventReporter
									.getInstance(activity)
									.addEventWithInfo(
											1104,
											new StringBuilder("3#")
													.append(errorTag)
													.toString());
							if (response != null) {
								Toast
										.makeText(activity,
												response.getErrorMessage(),
												Toast.LENGTH_SHORT).show();
							}
						} else {
							Logger.debug("StartTask",
									"userRegisterByIApppay()",
									"userRegister SUCCESS");
							// A new user starts inactive with a zero balance, an empty name and
							// ST, and the user id returned by registration.
							final UserRegisterResponse regResp = (UserRegisterResponse) response;
							UserInfoManager.getInstance().setIfActive(false);
							UserInfoManager.getInstance().setBalance(0);
							UserInfoManager.getInstance().setUserName("");
							UserInfoManager.getInstance().setSt("");
							UserInfoManager.getInstance().setmIAppUserID(
							        regResp.userId);
						}
						if (callback != null) {
                            callback.onCallBack(response != null ? response.getResultCode() : -1, null,
						                    null);
                        }
					}
				});
	}

	/**
	 * stfetcher
	 * 
	 */
	final class StFetcher implements Runnable {
		/**
		 * Each fetchSt builds a new fetcher, so this Message and Bundle are sent only once.
		 */
		Message msg = new Message();
		Bundle bund = new Bundle();
		boolean is_register;

		StFetcher() {
			is_register = true;
		}

		public void run() {
			// Blocking call, run on the worker thread started by fetchSt; is_register is always
			// true here.
			String st = PsAuthenServiceL.getStData(activity,
					"auth-realm.example", is_register);
			// The ST goes under the key "name", which SessionHandler reads back.
			bund.putString("name", st);
			msg.setData(bund);
			sessionHandler.sendMessage(msg);
		}
	}

	/**
	 * Stores the fetched ST, or null, in UserInfoManager, then authenticates with the callback
	 * saved by fetchSt; both branches call userAuth.
	 */
	final class SessionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			Log.i("--------------ST end:------------------", ""
			        + System.currentTimeMillis());
			final String st = msg.getData().getString("name");

			if (null == st) {
				UserInfoManager.getInstance().setSt(null);
				userAuth(sessionCallback);
			} else {
				UserInfoManager.getInstance().setSt(st);
				userAuth(sessionCallback);
			}
		}
	};

	/**
	 * Clears any old ST so that a failed fetch cannot leave a stale one, and saves the callback
	 * for SessionHandler.
	 */
	final void fetchSt(final AppCallback callback) {
		Log.i("--------------ST start------------------", ""
		        + System.currentTimeMillis());
		UserInfoManager.getInstance().setSt("");
		sessionCallback = callback;
		// Must be set before the thread starts, because StFetcher.run sends its message to this
		// handler.
		sessionHandler = new SessionHandler();
		StFetcher f = new StFetcher();
		new Thread(f).start();
	}

	/**
	 * With an ST the auth type is 5 and the ST is sent; without one the type is 2 and the stored
	 * user id is sent in the ST field instead.
	 */
	void userAuth(final AppCallback callback) {
		Logger.debug("StartTask", "userAuth()", "userAuth start");
		ActivateRequest authReq = new ActivateRequest();
		Logger.info("userAuth get stDate:"
		        + (TextUtils.isEmpty(UserInfoManager.getInstance().mSt) ? "" : "***"));
		if (!TextUtils.isEmpty(UserInfoManager.getInstance().mSt)) {
			authReq.setAuthType(5);
			authReq.setSt(UserInfoManager.getInstance().mSt);
		} else {
			authReq.setAuthType(2);
			authReq.setSt(UserInfoManager.getInstance().mIAppUserID);
			Logger.info("静默登录 ");
		}

		PayManager.getInstance().sendRequest(activity, authReq,
				new ResponseCallback() {
					public void onResponse(BaseResponse response) {
						if (response == null
								|| response.getResultCode() != 0) {
							// Result 500 clears the ST and reports 500 to the caller without
							// logging an event.
							if (null != response
							        && 500 == response.getResultCode()) {
								UserInfoManager.getInstance().mSt = "";
								if (null != callback && null != response) {
                                    callback.onCallBack(500, null, null);
								}
							} else {
								Logger.info("鉴权失败 ");
								String errorTag;
								if (response != null) {
									errorTag = new StringBuilder().append(
											response.getResultCode())
											.toString();
								} else {
									errorTag = "error";
								}
								// Other failures are reported as event 1104 with info "2#" plus
								// the code or "error".
								EventReporter.getInstance(activity)
										.addEventWithInfo(
												1104,
												new StringBuilder("2#")
														.append(errorTag)
														.toString());
								// An empty server message is replaced by the
								// "pay_network_unconnent" string resource.
								if (response != null && TextUtils
										.isEmpty(response.errorMessage)) {
									ResourceHelper.getInstance(activity);
									response.errorMessage = ResourceHelper
											.getString("pay_network_unconnent");
								}
								// For codes 15 and 102 the stored app info is cleared and user_id
								// is marked false, and the caller's callback is not called on this
								// path.
								if (null != response && (15 == response.getResultCode()
										|| 102 == response.getResultCode())) {
									AppInfoHolder.getInstance().clear();
									AppInfoHolder.getInstance().clear(
											activity);
									tmpKeyPrefs.put("user_id", false);
								} else {
									if (null != callback) {
										callback.onCallBack(null != response ? response
												.getResultCode() : -1, null,
												null);
									}
								}
							}
						} else {
							Logger.debug("StartTask", "userAuth()",
									"userAuth SUCCESS");
							final UserInfoResponse authResp = (UserInfoResponse) response;
							// A negative balance leaves the previously stored balance unchanged.
							if (authResp.balance >= 0) {
								UserInfoManager.getInstance()
										.setBalance(authResp.balance);
							}
							Logger
									.info("用户鉴权成功 是否激活 "
											+ (authResp.ifActive == 1)
											+ " 用户名 "
											+ authResp.userName
											+ " 金额 "
											+ authResp.balance);
							Logger.info("------------当前IfActive-----------"
							        + "IfActive:" + authResp.ifActive);
							// Only IfActive 1 keeps the user name and active state; any other
							// value clears the name and the ST.
							if (1 == authResp.ifActive) {
								String name = authResp.userName;
								UserInfoManager.getInstance().setUserName(
								        name);
								UserInfoManager.getInstance().setIfActive(
								        true);
							} else {
								UserInfoManager.getInstance().setIfActive(
								        false);
								UserInfoManager.getInstance().setUserName(
								        "");
								UserInfoManager.getInstance().setSt("");
							}
							UserInfoManager.getInstance().setmIAppUserID(
							        authResp.userId);
							if (null != callback && null != response) {
								// Success passes result code, user name and the newly stored user
								// id.
								callback.onCallBack(response
										.getResultCode(), authResp.userName,
										UserInfoManager.getInstance().mIAppUserID);
							}
						}
					}
				});
	}

	/**
	 * 公共服务初始化
	 * 
	 */
	public final void init(final IAccountCallback callback) {
		// Adapts the IAccountCallback to AppCallback so that every later step can report through
		// one interface.
		final AppCallback baseCb = new DefaultCallback() {
			@Override
            public void onCallBack(int resultCode, String name, String id) {
				super.onCallBack(resultCode, name, id);
				callback.onCallBackForApp(resultCode, name, id);
			}
		};
		PayManager payManager = PayManager.getInstance();
		// A valid token skips init and session setup and goes straight to the ST fetch and auth.
		boolean ifAuthed = payManager.isTokenValid();
		if (ifAuthed) {
			fetchSt(baseCb);
			return ;
		}
		Logger.debug("StartTask", "init()", "init start");
		Activity currentActivity = activity;
		boolean currentKeySeqLegal = KeySeqChecker.isKeySeqLegal();
		Logger.debug("StartTask", "init()", "key seq is lelagal = "
		        + currentKeySeqLegal);
		Logger.info("init start key seq is lelagal = "
		        + currentKeySeqLegal);
		// With a legal key sequence no InitRequest is needed, and the session begins at once.
		if (currentKeySeqLegal) {
			Logger.debug("StartTask", "init()", "init end");
			beginSession(baseCb);
		} else {
			// The key sequence, client key, both key indexes and the RSA and AES key strings all
			// go into the InitRequest.
			int currentKeySeq = DesProxy.getKeySeq();
			String clientKey = DeviceUtil
					.getClientKey(activity);
			DesProxy.KeyParams kParams = DesProxy.getKeyParams();
			int primaryIndex = kParams.getPrimaryIndex();
			int secondaryIndex = kParams.getSecondaryIndex();
			final DesProxy.KeyStrings keyStrs = DesProxy.getKeyStrings();
			String publicKey = keyStrs.getRsaKey();
			String encryptedKey = keyStrs.getAesKey();
			try {
				String currentAppVersion;
				String pn = activity.getPackageManager()
						.getPackageInfo(activity.getPackageName(), 0).packageName;
				// The version string tells the server whether this runs as the service package
				// itself or as a plug-in inside another app.
				if ("com.lenovo.pay.mobile.iapppaysecservice".equals(pn)) {
					currentAppVersion = "AndroidService_3.3.5";
				} else {
					currentAppVersion = "AndroidPlug_3.3.5";
				}

				InitRequest initReq = new InitRequest(clientKey,
						currentKeySeq, primaryIndex, secondaryIndex,
						publicKey, encryptedKey, currentAppVersion);
				PayManager.getInstance().sendRequest(activity,
						initReq, new ResponseCallback() {
							public void onResponse(BaseResponse response) {
								if (response == null
								        || response.getResultCode() != 0) {
									Logger.info("init 返回结果失败 退出");
									String errorTag;
									if (response != null) {
										errorTag = new StringBuilder()
												.append(
														response
																.getResultCode())
												.toString();
									} else {
										errorTag = "error";
									}
									if (response != null && TextUtils
											.isEmpty(response.errorMessage)) {
										ResourceHelper
												.getInstance(activity);
										response.errorMessage = ResourceHelper
												.getString("pay_network_unconnent");
									}
									// Failure returns the code, or -1 without a response, and
									// stops before any cache is touched.
									baseCb.onCallBack(response != null ? response
											.getResultCode() : -1, null,
											null);
									return;
								}
								Logger.debug("StartTask", "init()",
										"init SUCCESS");
								InitResponse resp = (InitResponse) response;
								String respVersion = resp.version;
								String respAppKey = resp.appKey;
								String respAppSecret = resp.appSecret;
								Logger.info("init resp 清空缓存并初始化");
								// Wipes the fee cache and then sets the flag that onSessionCreated
								// checks, so that the next session keeps this fresh cache.
								cachePrefs.clear();
								cachePrefs.put("local_cache_flag",
										"local_cache_flag");
								Activity _activity = activity;
								// Clears stored app info and the "pay_default", "pay_tmpkeyfile"
								// and "HelpInfo" preference files before the new keys are written.
								AppInfoHolder.getInstance().clear();
								AppInfoHolder.getInstance().clear(
										_activity);
								SharedPreferences default_pf = _activity
										.getSharedPreferences(
												"pay_default",
										        Context.MODE_PRIVATE);
								SharedPreferences.Editor default_editor = default_pf
										.edit();
								default_editor.clear();
								default_editor.commit();

								SharedPreferences tmpkey_pf = _activity
										.getSharedPreferences(
												"pay_tmpkeyfile",
										        Context.MODE_PRIVATE);
								SharedPreferences.Editor tmpkey_editor = tmpkey_pf
										.edit();
								tmpkey_editor.clear();
								tmpkey_editor.commit();
								
								SharedPreferences helpinfo_pf = _activity
										.getSharedPreferences(
												"HelpInfo",
                                                Context.MODE_PRIVATE);
								SharedPreferences.Editor helpinfo_editor = helpinfo_pf
										.edit();
								helpinfo_editor.clear();
								helpinfo_editor.commit();

								// Saves the key data and the returned app key and secret before
								// beginSession, which reads the app id and app key to encrypt the
								// session key.
								int seqVersion = DesProxy
										.getSeqVersion();
								AppInfoHolder.getInstance()
										.setSeqVersion(seqVersion);
								AppInfoHolder.getInstance().setKeyIndex(
										keyStrs.getIndex());
								AppInfoHolder.getInstance().setAesKey(
										keyStrs.getAesKey());
								AppInfoHolder.getInstance().setAppKey(
										respAppKey);
								AppInfoHolder.getInstance().setAppSecret(
										respAppSecret);
								AppInfoHolder.getInstance().save(
										activity);

								beginSession(baseCb);
							}
						});
				Logger.debug("StartTask", "init()", "init end");

			} catch (PackageManager.NameNotFoundException e) {
				Logger.debug("StartTask", "init()",
				        "NameNotFoundException" + this.toString());
			}
		}
	}

	/**
	 * Sends the end-of-session request and ignores its reply.
	 */
	public final void endSession() {
		Logger.debug("StartTask", "endSession()", "endSession...");
		EndSessionRequest end = new EndSessionRequest();

		PayManager.getInstance().sendRequest(activity, end,
				new ResponseCallback() {
					public void onResponse(BaseResponse response) {

					}
				});
	}

	/**
	 * Generates a new session key, stores it in PayManager, and sends it encrypted with the stored
	 * app id and app key.
	 */
	private void beginSession(final AppCallback finalCallback) {
		Logger.debug("StartTask", "begSession()", "begSession start");
		String sessionKey = IdGenerator.generateKey();
		PayManager.getInstance().setSessionKey(sessionKey);
		BeginSessionRequest begReq = new BeginSessionRequest();
		begReq.setClientKey(DeviceUtil.getClientKey(activity));
		SessionParams sessParams = new SessionParams();

		String appId = AppInfoHolder.getInstance().getAppId();
		String appKey = AppInfoHolder.getInstance().getAppKey();

		String encryptedSessionKey = DesProxy.encrypt(PayManager
				.getInstance().sessionKey, appId, appKey);
		begReq.setEncryptedKey(encryptedSessionKey);

		// Session type 4 is used without an ST and 3 with one.
		if (TextUtils.isEmpty(UserInfoManager.getInstance().mSt)) {
			begReq.setSessionType(4);
		} else {
			begReq.setSessionType(3);
		}

		sessParams.setLoginType("2");
		sessParams.setDeviceFlag("0");
		String curAppVersion;
		PackageInfo pkg;
        try {
            pkg = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            if ("com.lenovo.pay.mobile.iapppaysecservice".equals(pkg.packageName)) {
                curAppVersion = "AndroidService_3.3.5";
            } else {
                curAppVersion = "AndroidPlug_3.3.5";
            }
            sessParams.setAppVersion(curAppVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug("StartTask", "begSession()", "NameNotFoundException = " + e.toString());
        }
        // A null or empty IMSI is sent as an empty string.
        if (TextUtils.isEmpty(DeviceUtil.getImsi(activity))) {
            sessParams.setImsi("");
        } else {
            sessParams.setImsi(DeviceUtil.getImsi(activity));
        }
        sessParams.setMacAddress(DeviceUtil.getMacAddress(activity));
        sessParams.setImei(DeviceUtil.getImei(activity));
        
        begReq.setSessionParams(sessParams);

        PayManager.getInstance().sendRequest(activity, begReq, new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse res) {
                // A reply without a token id is treated as a failure just like a non-zero code:
                // event "1#", cleared app info, user_id marked false, and -1 sent to the caller.
                if (res == null || res.getResultCode() != 0 || null == res.getTokenId() || "".equals(res.getTokenId())) {
                    String errorTag = "error";
                    if (res != null) {
                        errorTag = new StringBuilder().append(res.getResultCode()).toString();
                    }
                    EventReporter.getInstance(activity).addEventWithInfo(1104, new StringBuilder("1#").append(errorTag).toString());
                    AppInfoHolder.getInstance().clear();
                    AppInfoHolder.getInstance().clear(activity);
                    tmpKeyPrefs.put("user_id", false);

                    // Only the result code of this response is used, as -1.
                    BaseResponse errorResp = new ErrorResponse(this);
                    errorResp.setResultCode(-1);
                    finalCallback.onCallBack(errorResp.getResultCode(), null, null);
                } else {
                    Logger.debug("StartTask", "begSession()", "begSession success");
                    SessionResponse sessResp = (SessionResponse) res;
                    // The cast assumes that a successful reply to BeginSessionRequest is a
                    // SessionResponse.
                    onSessionCreated(sessResp, finalCallback);
                }
            }
        });
    }

}
