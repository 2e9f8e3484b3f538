/*
 * On confirming the dialog, records event 1401 and, only when the controller has a payHelper, asks
 * it to query the charge list; when that completes, a new charge page is built and its holder
 * replaces the current one.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.charge.ChargeView;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;

final class ReturnToPayCallback extends DialogButtonListener {
	final PayController payController;

	ReturnToPayCallback(final PayController paramPayController) {
		this.payController = paramPayController;
	}

	@Override
	public final void onConfirm() {
		EventReporter.getInstance(payController.activity).addEvent(1401);
		if (this.payController.payHelper != null) {
			this.payController.payHelper.controller.queryChargeList(new ChargeCallback() {
				@Override
				public final void onComplete() {
					PaymentStats.reportVirtualPayInit(payController.payHelper.controller.activity);
					// The current holder is pushed before it is replaced, so the previous page
					// stays on pageStack.
					ReturnToPayCallback.this.payController.payHelper.pageStack.push(ReturnToPayCallback.this.payController.payHelper.holder);
					ChargeView localChargeView = new ChargeView(ReturnToPayCallback.this.payController.payHelper);
					localChargeView.buildLayout();
					payController.payHelper.holder = localChargeView.holder;
					payController.payHelper.holder.code = 2301;
				}
			});
		}
	}
}
