/*
 * Handles the reply to a user re-authentication request made for a PayController. A failure
 * reports event 1104 with a '4#' prefix and shows a non-cancellable dialog whose button goes
 * through ExitDialogListener. Success updates UserInfoManager and then restarts pricing through
 * remotePricing2.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.UserInfoResponse;
import com.lenovo.pay.mobile.iapppaysecservice.task.BaseResultTask;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.stats.EventReporter;

/**
 * 鉴权回调
 */
final class UserAuthCallback extends BaseResultTask {
	final PayController payController;
	final String userName;
	final String st;

	UserAuthCallback(final PayController paramPayController, final Activity context, final String tip, final String uName, final String st) {
		super(context, tip);
		this.payController = paramPayController;
		this.userName = uName;
		this.st = st;
	}

	@Override
	public final void onResult(final BaseResponse localBaseResponse) {
		super.onResult(localBaseResponse);
		if ((localBaseResponse == null) || (localBaseResponse.getCode() != 0)) {
			final String errorCode;
			Logger.debug("重新作用户鉴权失败");
			// A non-null code becomes its decimal text, so code 7 gives '4#7', and a null response
			// gives '4#error'.
			errorCode = localBaseResponse != null ? new StringBuilder().append(localBaseResponse.getCode()).toString() : "error";
			String message = localBaseResponse != null ? localBaseResponse.message : null;
			if (TextUtils.isEmpty(message)) {
				ResourceHelper.getInstance(this.payController.activity);
				message = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
			}
			EventReporter.getInstance(payController.activity).addEventWithInfo(1104, new StringBuilder("4#").append(errorCode).toString());
			new OneButtonDialog(this.payController.activity).setMessage(message).disableCancel().setSureListener(new ExitDialogListener(this)).show();
			return;
		}
		else {
			Logger.trace("StartTask", "userAuth()", "userAuth SUCCESS");
			Logger.debug("重新作用户鉴权成功");
			// A successful reply must be a UserInfoResponse, or the cast throws
			// ClassCastException.
			final UserInfoResponse localUserInfoResponse = (UserInfoResponse) localBaseResponse;
			// A negative balance is not written, leaving the previously stored balance unchanged.
			if (localUserInfoResponse.balance >= 0) {
				UserInfoManager.getInstance().setBalance(localUserInfoResponse.balance);
			}
			// User name, token, active flag and user ID are saved only when ifActive is 1;
			// otherwise pricing still proceeds with the existing user state.
			if (localUserInfoResponse.ifActive == 1) {
				UserInfoManager.getInstance().setUserName(this.userName);
				UserInfoManager.getInstance().setSt(this.st);
				UserInfoManager.getInstance().setIfActive(true);
				UserInfoManager.getInstance().setmIAppUserID(localUserInfoResponse.userId);
			}
		}
		// Reached only on success, since the failure branch returns.
		payController.remotePricing2(false, true);
	}
}
