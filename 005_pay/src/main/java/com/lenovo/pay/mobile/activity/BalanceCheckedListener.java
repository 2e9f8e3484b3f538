/*
 * Keeps the controller's cash-balance flag in step with the checkbox, then recomputes which of the
 * pay and charge buttons shows, since that choice reads the flag.
 */
package com.lenovo.pay.mobile.activity;

import android.widget.CompoundButton;

final class BalanceCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final CashierView view;

	BalanceCheckedListener(CashierView cashierView)
	{
		this.view = cashierView;
	}

	public final void onCheckedChanged(CompoundButton checkbox, boolean ischecked)
	{
		if (ischecked)
		{
			view.controller.setCashBalanceUsed(true);
		}
		else
		{
			view.controller.setCashBalanceUsed(false);
		}
		view.updateButtons();
	}
}
