/*
 * OK handler for the code 331 dialog in PayResultHandler; it reports the load as failed to the
 * cashier.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

/** 出错后关闭界面的操作实现。
 * 
 *
 */
final class PayCloseAction extends DialogClickListener {
	final PayResultHandler parent;
	
	PayCloseAction(PayResultHandler me) {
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
