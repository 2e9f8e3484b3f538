/*
 * Listener for the update-config request that ApkInstallChecker.checkInstall sends when nothing is
 * cached. On result code 0 it caches the response in PayService, copies the version data into the
 * checker and continues with checkInstallState. On any other code it shows the error message in a
 * dialog that cannot be cancelled, using a network-failure text when the server gave none. The
 * error path and any caught exception send no result to the checker's callback.
 */
package com.lenovo.pay.mobile.apkupdate;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.PayService;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.UpdateResponse;

final class LoginRequestTask extends DialogServiceListener {
	LoginRequestTask(ApkInstallChecker checker,Activity activity, int stringID) {
		super(activity, stringID);
		this.owner = checker;
	}

	final ApkInstallChecker owner;

	public void onPostExeute(BaseResponse result) {
		try {
			// The progress dialog is dismissed first, on both the success and the error path.
			finishProgressDialog();
			if (result.getResultCode() == 0) {

				// A successful response is cast to UpdateResponse; a ClassCastException would land
				// in the catch below.
				UpdateResponse updateResp = (UpdateResponse) result;
				// Once the response is cached, the next checkInstall skips the request and reads
				// it directly.
				PayService.setCachedConfig(updateResp);
				owner.apkVersionCode = updateResp.getBaseVersionCode();
				owner.updateVersionCode = updateResp.getUpdateVersionCode();
				owner.downloadUrl = updateResp.getDownLoadUrl();
				owner.updateFlag = updateResp.isForcedUpdate();

				owner.checkInstallState();
			} else {
				if (TextUtils.isEmpty(result.getErrorMsg())) {
					result.setErrorMsg(owner.context
							.getResources()
							.getString(
									ResourceProxy
											.getString(
													owner.context,
													"com_lenovo_pay_error_network_failed_text")));
				}

				new UpdateDialog(owner.context)
						.setMessage(result.getErrorMsg())
						.setNotCancelable()
						.setNotCanceledOnTouchOutside()
						.setCloseListener(new TipDismissCallback(this))
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
