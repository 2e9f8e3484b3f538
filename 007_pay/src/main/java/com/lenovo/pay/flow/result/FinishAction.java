/*
 * OK handler that dismisses the query task's progress, then reports the load as failed to the
 * session.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

/** 取消后完结的操作实现。
 * 
 *
 */
final class FinishAction extends DialogClickListener {
	final QueryResultTask parent;
	
	FinishAction(QueryResultTask me) {
		parent = me;
	}

	/**
	 * 接收点击确定按钮后的状态通知。
	 */
	@Override
	public final void onAction() {
		parent.dismissProgress();
		parent.manager.session.onLoadFailed();
	}
}
