/*
 * Sends a pay-button tap to PayController.pay(true), so the order is submitted with afterCharging
 * false; taps within a second of the last accepted cashier click are ignored.
 */
package com.lenovo.pay.mobile.activity;

import android.view.View;

import com.lenovo.pay.analytics.AnalyticsReporter;

final class VpayClickListener implements View.OnClickListener
{

	final CashierView view;

	/**
	 * Constructor.
	 *
	 * @param cashierView
	 */
	VpayClickListener(CashierView cashierView)
	{
		this.view = cashierView;
	}

	public final void onClick(View src)
	{
		if (CashierView.isFastClick() == true)
		{
			return;
		}
		AnalyticsReporter.reportEvent("cashier_click_vpay");
		view.controller.pay(true);
	}
}
