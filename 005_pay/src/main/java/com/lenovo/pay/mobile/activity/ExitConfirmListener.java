/*
 * Dialog action for confirming exit that records the cashier_click_confirm_exit analytics event
 * first and then hands control to the controller's confirmExit.
 */
package com.lenovo.pay.mobile.activity;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.mobile.listener.DialogClickListener;

final class ExitConfirmListener extends DialogClickListener {

	final PayController host;

	ExitConfirmListener(final PayController controller) {
		host = controller;
	}

	@Override
	public final void onAction() {

		AnalyticsReporter.reportEvent("cashier_click_confirm_exit");

		host.confirmExit();

	}
}
