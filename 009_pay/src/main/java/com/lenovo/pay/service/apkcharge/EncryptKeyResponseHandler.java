/*
 * Handles the reply to the encrypt-key request. After closing the progress dialog, it either hands
 * the reply to callBack or shows a network-failure UpdateDialog. Two activities are kept: the
 * error text is looked up through the pay panel's activity, while the dialog is built on the
 * separate activity. Any exception, such as a failed cast, is caught and logged with the same
 * getEncryptKey= prefix, so the callback is skipped in that case.
 */
package com.lenovo.pay.service.apkcharge;

import android.app.Activity;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.EncryptKeyResponse;

/**
 * Network task for the encrypt key. It passes a successful response to the callback and shows a
 * network-error dialog otherwise.
 */
final class EncryptKeyResponseHandler extends DialogServiceListener {

	final PaymentStarter requester;
	final ICallBack callBack;
	final PayController activityHolder;
	final Activity activity;

	/**
	 * activity1 and i go to DialogServiceListener, and activity2 is the context the error dialog
	 * is built on.
	 */
	EncryptKeyResponseHandler(PaymentStarter paymentStarter, Activity activity1,
			int i, ICallBack icallback, PayController payPanel,
			Activity activity2) {
		super(activity1, i);
		requester = paymentStarter;
		callBack = icallback;
		activityHolder = payPanel;
		activity = activity2;
	}

	public final void onPostExeute(BaseResponse baseresponse) {
		// The code is logged before anything else, so each reply leaves a log line even when a
		// later step throws.
		LogUtil.e((new StringBuilder()).append("getEncryptKey=")
				.append(baseresponse.getResultCode()).toString());
		try {
			// Runs before either branch so the progress dialog never stays up behind the result or
			// the error dialog.
			finishProgressDialog();
			if (baseresponse.getResultCode() == 0) {
				// The cast to EncryptKeyResponse happens only for code 0. On any other code the
				// callback is never called.
				EncryptKeyResponse c1 = (EncryptKeyResponse) baseresponse;
				callBack.onCallBack(c1);
			} else {
				// The text is resolved through ResourceProxy and then getResources, so it comes
				// from the panel activity's resources.
				String s1 = activityHolder.activity
						.getResources()
						.getString(
								ResourceProxy
										.getString(
												activityHolder.activity,
												"com_lenovo_pay_error_network_failed_text"));
				UpdateDialog updatedialog = new UpdateDialog(activity);
				// EmptyTask receives this handler, which gives its confirm click access to the
				// fields kept here.
				DialogClickListener dialoglistener = new EmptyTask(this);
				updatedialog.setMessage(s1).setHowToDownload(false).create()
						.setOnConfirmListener(dialoglistener).show();
				// After the dialog, only these specific codes are logged; other codes produce just
				// the dialog.
				if (baseresponse.getResultCode() == -1) {
					LogUtil.e("\u7F51\u7EDC\u5F02\u5E38");
				} else if (baseresponse.getResultCode() == -2) {
					LogUtil.e("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25");
				} else if (baseresponse.getResultCode() == -3) {
					LogUtil.e("\u6570\u636E\u683C\u5F0F\u975E\u6CD5");
				} else if (baseresponse.getResultCode() == 9) {
					LogUtil.e("\u4F1A\u8BDD\u8FC7\u671F");
				} else if (baseresponse.getResultCode() == -99) {
					LogUtil.e("\u8D85\u65F6\uFF0C\u6CA1\u6709\u5E94\u7B54\u5305");
				} else if (baseresponse.getResultCode() == 2) {
					LogUtil.e("\u7F3A\u5C11\u53C2\u6570");
				}
			}
		} catch (Exception exception) {
			LogUtil.e((new StringBuilder()).append("getEncryptKey=")
					.append(exception.toString()).toString());
		}
	}
}
