/*
 * Runs after a payment-result request completes: a null response or non-zero code shows a
 * one-button dialog whose confirmation clears MyApplication's mPayResult flag and finishes the
 * controller with 1001, while a zero code passes control to notifyPayResult.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.app.Activity;
import android.content.DialogInterface;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.iapppaysecservice.task.BaseResultTask;
import com.lenovo.plat.MyApplication;

final class PaymentResultCallback extends BaseResultTask {
	final PayController payController;

	PaymentResultCallback(final PayController paramPayController, final Activity context, final String tip) {
		super(context, tip);
		this.payController = paramPayController;
	}

	@Override
	public final void onResult(final BaseResponse localBaseResponse) {
		// Called first so the base task's own handling applies whatever the outcome.
		super.onResult(localBaseResponse);
		if ((localBaseResponse == null) || (localBaseResponse.getCode() != 0)) {
			new android.app.AlertDialog.Builder(this.payController.activity).setMessage("支付已经成功，点击确定返回应用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(final DialogInterface dialog, final int which) {
					MyApplication.getInstance().mPayResult=false;
					PaymentResultCallback.this.payController.finishWithResult(1001);
				}
			}).create().show();

			return;
		} else {
			payController.notifyPayResult();
			return;
		}
	}
}
