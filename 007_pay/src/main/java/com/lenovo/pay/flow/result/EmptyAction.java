/*
 * OK handler for the dialog PayResultHandler shows after catching an exception; clicking runs no
 * code.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

/** 支付处理器发生异常的处理方法。
 * 
 */
final class EmptyAction extends DialogClickListener {
	final PayResultHandler parent;
	
	EmptyAction(PayResultHandler me) {
		parent = me;
	}

	/**
	 * 接收点击确定按钮后的状态通知。
	 */
	@Override
	public final void onAction() {}
}
