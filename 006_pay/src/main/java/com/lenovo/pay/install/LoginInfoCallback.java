/*
 * Handles the update-config response that is fetched when none is cached. A result code of 0
 * caches the response in PayService, copies its version bounds, URL and forced flag into the
 * install checker, and resumes with checkInstall(). Any other code shows a non-cancelable
 * UpdateDialog with the server's error text or a network-failure string, closed through
 * LoginErrorCloseListener.
 */
package com.lenovo.pay.install;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.dialog.UpdateDialog;
import com.lenovo.pay.dialog.WaitDialog;
import com.lenovo.pay.download.ResourceIds;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.PayService;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.UpdateResponse;

final class LoginInfoCallback extends DialogServiceListener {
	final ApkInstallChecker installChecker;

	LoginInfoCallback(ApkInstallChecker installChecker, Activity activity, int loginId) {
		super(activity, loginId);
		this.installChecker = installChecker;
	}

	@Override
	public final void onPostExeute(BaseResponse response) {
		// Exceptions are printed, and in that case no result reaches the checker's callback.
		try {
			WaitDialog.dismiss();
			if (response.getResultCode() == 0) {
				// This cast relies on a successful response being an UpdateResponse.
				UpdateResponse updateResponse = (UpdateResponse) response;
				PayService.setCachedConfig(updateResponse);
				installChecker.baseVersionCode = updateResponse.getBaseVersionCode();
				installChecker.updateVersionCode = updateResponse.getUpdateVersionCode();
				installChecker.downloadUrl = updateResponse.getDownLoadUrl();
				installChecker.forcedUpdate = updateResponse.isForcedUpdate();
				installChecker.checkInstall();
			} else {
				if (TextUtils.isEmpty(response.getErrorMsg())) {
					response.setErrorMsg(installChecker.context.getResources().getString(ResourceIds.getStringId(installChecker.context, "com_lenovo_pay_error_network_failed_text")));
				}
				new UpdateDialog(installChecker.context).setMessage(response.getErrorMsg()).setNotCancelable().disableOutsideTouch()
						.setCloseListener(new LoginErrorCloseListener(this)).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
