package com.lenovo.pay.install;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.dialog.UpdateDialog;
import com.lenovo.pay.dialog.WaitDialog;
import com.lenovo.pay.download.ResourceIds;
import com.lenovo.pay.net.ResponseCallback;
import com.lenovo.pay.net.SessionManager;
import com.lenovo.pay.net.model.response.BaseResponse;
import com.lenovo.pay.net.model.response.LoginResponse;

final class LoginInfoCallback extends ResponseCallback {
	final ApkInstallChecker installChecker;

	LoginInfoCallback(ApkInstallChecker installChecker, Activity activity, int loginId) {
		super(activity, loginId);
		this.installChecker = installChecker;
	}

	@Override
	public final void onResponse(BaseResponse response) {
		try {
			WaitDialog.dismiss();
			if (response.getCode() == 0) {
				LoginResponse loginResponse = (LoginResponse) response;
				SessionManager.setLoginInfo(loginResponse);
				installChecker.accountId = loginResponse.getAccountId();
				installChecker.apkVersion = loginResponse.getApkVersion();
				installChecker.token = loginResponse.getToken();
				installChecker.loginFlag = loginResponse.getLoginFlag();
				installChecker.checkInstall();
			} else {
				if (TextUtils.isEmpty(response.getMessage())) {
					response.setMessage(installChecker.context.getResources().getString(ResourceIds.getStringId(installChecker.context, "com_lenovo_pay_error_network_failed_text")));
				}
				new UpdateDialog(installChecker.context).setMessage(response.getMessage()).setNotCancelable().disableOutsideTouch()
						.setCloseListener(new LoginErrorCloseListener(this)).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
