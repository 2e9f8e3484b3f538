/*
 * Posted to the UI thread after StTokenListener gets a token. It shows a balancing progress dialog
 * and refreshes the cashier; BalancingDoneCallback then dismisses that dialog and calls
 * submitOrder.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.core.dialog.ProgressDialogs;

final class BalancingTask implements Runnable {
	final StTokenListener listener;
	
	BalancingTask(StTokenListener paramStTokenListener) {
		listener = paramStTokenListener;
	}
	
	public final void run() {
		ProgressDialogs.show(listener.controller.payContext.activity, ResourceLookup.getStringId(listener.controller.payContext.activity, "com_lenovo_pay_balancing_text"));
		listener.controller.payContext.refresh(new BalancingDoneCallback(this));
	}
}
