/*
 * OK handler for the code 9 network error dialog in PayResultHandler; it reports the load as
 * failed to the cashier.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

/** 关闭界面操作实现。
 * 
 */
final class DismissAction extends DialogClickListener {
	final PayResultHandler parent;
	
	DismissAction(PayResultHandler me) {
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
