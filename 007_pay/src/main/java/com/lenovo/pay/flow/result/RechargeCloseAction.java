/*
 * OK handler for the -99 busy dialog in RechargeResultHandler; it reports the load as failed to
 * the cashier.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class RechargeCloseAction extends DialogClickListener {
	final RechargeResultHandler parent;
	
	RechargeCloseAction(RechargeResultHandler me) {
		parent = me;
	}

	/**
	 * 接收点击确定按钮后的状态通知。
	 */
	@Override
	public final void onAction() {
		parent.cashier.onLoadFailed();
	}
}
