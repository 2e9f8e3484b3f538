/*
 * Handles the cancel button of the exit dialog that PayController.onKeyDown builds. The base class
 * dismisses the dialog and this only reports an analytics event, so the cashier stays open.
 */
package com.lenovo.pay.mobile.activity;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.mobile.listener.DialogClickListener;

final class CancelExitListener extends DialogClickListener
{

	final PayController host;

	/**
	 * Constructor.
	 *
	 * @param activity
	 */
	CancelExitListener(PayController activity)
	{
		this.host = activity;
	}

	@Override
	public final void onAction()
	{
		AnalyticsReporter.reportEvent("cashier_click_cancel_exit");
	}
}
