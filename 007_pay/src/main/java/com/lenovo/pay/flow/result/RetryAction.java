/*
 * OK handler that only dismisses the query task's progress; it posts no new query and reports no
 * failure.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

/** 只结束查询任务提示的操作实现。
 * 
 *
 */
final class RetryAction extends DialogClickListener {
	final QueryResultTask parent;
	
	RetryAction(QueryResultTask me) {
		parent = me;
	}

	/**
	 * 接收点击确定按钮后的状态通知。
	 */
	@Override
	public final void onAction() {
		parent.dismissProgress();
	}
}
