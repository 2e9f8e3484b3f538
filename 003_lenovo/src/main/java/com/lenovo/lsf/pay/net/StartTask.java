/*
 * Requests init data from the server for the given app and the current st, then caches the parsed
 * InitResponse in a static field. On success it also stores the config entries in preferences,
 * updates the over-limit info and sets the balance before calling back. initLogin must complete
 * successfully before getInitResponse returns anything but null. saveConfig writes through the
 * activity given to the constructor, not the one passed to initLogin.
 */
package com.lenovo.lsf.pay.net;

import android.app.Activity;

import com.lenovo.lsf.pay.net.request.BaseRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.InitResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.PreferencesHelper;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.pay.service.message.parameter.OverLimitInfo;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Fetches the cashier's init data (channels, notice, settings, balance) for the app and the
 * signed-in st. The callback gets 0 on success, 3 when the st is not valid, 1 on any other failure.
 */
public class StartTask {
	private static final String URI_INIT = "mobile_cache.xhtml";
	/**
	 * The server error code that initLogin reports to the callback as 3.
	 */
	private static final int INVALID_ST = 2;
	/**
	 * Static, so it is shared by every StartTask and kept across instances; it is replaced only on
	 * a successful response.
	 */
	private static InitResponse initResponse;
	private Activity mPayContext;

	public StartTask(Activity activity) {
		mPayContext = activity;
	}

	public static InitResponse getInitResponse() {
		return initResponse;
	}

	public void initLogin(Activity activity, String appId, final IAccountCallback callback) {
		BaseRequest request = new BaseRequest();
		request.setAppID(appId);
		request.setAuthName(UserInfoManager.getInstance().mSt);
		ServiceManager.getInstance().request(activity, URI_INIT, request, new InitResponse(), false,
				new IServiceListener() {
					public void onPreExecute() {
					}

					public void onPostExeute(BaseResponse response) {
						if (response.getErrorCode() == 0) {
							InitResponse init = (InitResponse) response;
							initResponse = init;
							saveConfig(init.getConfigList());
							OverLimitInfo.getInstance().update(init.getOverLimit());
							// A negative balance is not stored, so the balance set earlier stays
							// in place.
							if (init.getBalance() >= 0) {
								UserInfoManager.getInstance().setBalance(init.getBalance());
							}
							callback.onCallBackForApp(0, response.getErrorMsg(), null);
						} else if (response.getErrorCode() == INVALID_ST) {
							callback.onCallBackForApp(3, response.getErrorMsg(), null);
						} else {
							callback.onCallBackForApp(1, response.getErrorMsg(), null);
						}
					}

					public void finishProgressDialog() {
					}
				});
	}

	/**
	 * Copies every top-level key into preferences as a string; optString turns nested objects or
	 * numbers into their text form. A null config writes nothing.
	 */
	private void saveConfig(JSONObject config) {
		if (config == null) {
			return;
		}
		PreferencesHelper helper = new PreferencesHelper(mPayContext);
		Iterator<String> keys = config.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			helper.put(key, config.optString(key));
		}
	}
}
