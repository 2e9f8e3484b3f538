/*
 * Sends a charge-button tap to PayController.charge. A tap is ignored if it comes within a second
 * of the last accepted click on either cashier button, since both share one timer.
 */
package com.lenovo.pay.mobile.activity;

import android.view.View;

import com.lenovo.pay.analytics.AnalyticsReporter;

final class ChargeClickListener implements View.OnClickListener
{
	final CashierView view;

	/**
	 * Constructor.
	 *
	 * @param cashierView
	 */
	ChargeClickListener(CashierView cashierView)
	{
		this.view = cashierView;
	}

	public final void onClick(View src)
	{
		if (CashierView.isFastClick() == true)
		{
			return;
		}
		AnalyticsReporter.reportEvent("cashier_click_charge_vpay");
		view.controller.charge();
	}
}
