/*
 * OK handler for PayResultHandler's fallback error dialog; clicking runs no code and reports
 * nothing.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

/** 不做任何处理的操作实现。
 * 
 */
final class NoopAction extends DialogClickListener {
	final PayResultHandler parent;
	
	NoopAction(PayResultHandler me) {
		parent = me;
	}

	/**
	 * 接收点击确定按钮后的状态通知。
	 */
	@Override
	public final void onAction() {}
}
