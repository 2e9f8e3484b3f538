/*
 * Base for the poll's dialog tasks, giving their listeners fixed access to the poll, its pay type
 * and the order number.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.app.Activity;

import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressDialogTask;

/**
 * A pay-result poll step as its dialog listeners see it: the poll (outer), the pay type (code)
 * and the trade polled (orderNo).
 */
abstract class QueryListener extends ProgressDialogTask {
	final PayResultQuery outer;
	final int code;
	final String orderNo;

	/**
	 * title goes to ProgressDialogTask; the other three values stay fixed for the life of the
	 * task.
	 */
	QueryListener(Activity activity, String title, PayResultQuery outer, int code, String orderNo) {
		super(activity, title);
		this.outer = outer;
		this.code = code;
		this.orderNo = orderNo;
	}
}
