package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

/** 让查询管理器重新发起处理的操作实现。
 * 
 *
 */
final class ResumeAction extends DialogClickListener {
	final QueryResultTask parent;
	
	ResumeAction(QueryResultTask me) {
		parent = me;
	}

	/**
	 * 接收点击确定按钮后的状态通知。
	 */
	@Override
	public final void onAction() {
		// retriesLeft takes maxTimes again before message 1 is posted, so the resumed run polls the
		// full count of the same order.
		parent.manager.retriesLeft = parent.manager.maxTimes;
		parent.manager.handler.sendEmptyMessage(1);
	}
}
