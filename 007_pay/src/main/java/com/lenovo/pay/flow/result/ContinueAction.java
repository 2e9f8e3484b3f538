package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

/** 继续查询的处理方法。
 * 
 *
 */
final class ContinueAction extends DialogClickListener {
	final QueryResultTask parent;
	
	ContinueAction(QueryResultTask me) {
		parent = me;
	}

	/**
	 * 接收点击确定按钮后的状态通知。
	 */
	@Override
	public final void onAction() {
		// Same steps as ResumeAction: retriesLeft takes maxTimes, then message 1 is posted again.
		parent.manager.retriesLeft = parent.manager.maxTimes;
		parent.manager.handler.sendEmptyMessage(1);
	}
}
