/*
 * OK handler for the code 220 dialog in RechargeResultHandler; it finishes the cashier through
 * finishWithSuccess.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class RechargeRetryAction extends DialogClickListener {
	final RechargeResultHandler parent;
	
	RechargeRetryAction(RechargeResultHandler me) {
		parent = me;
	}

	/**
	 * 接收点击确定按钮后的状态通知。
	 */
	@Override
	public final void onAction() {
		parent.cashier.finishWithSuccess();
	}
}
