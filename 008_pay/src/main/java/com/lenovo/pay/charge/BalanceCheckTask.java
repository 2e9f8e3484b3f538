/*
 * Runs on the UI thread after parseBalance stores a new balance, and decides whether the pending
 * order can now be paid. It refreshes the cashier first, then compares the available funds with
 * the amount that startCharging put in balanceInfo. Enough funds call pay(false); otherwise a long
 * toast reports the shortfall.
 */
package com.lenovo.pay.charge;

import android.widget.Toast;

import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.fee.AccountState;

final class BalanceCheckTask implements Runnable {
	final ChargeController controller;
	
	BalanceCheckTask(ChargeController chargeController) {
		controller = chargeController;
	}
	
	public final void run() {
		controller.payContext.refreshIfNeeded();
		if (controller.payContext.isUseBalance()) {
			// With balance use on, both balances count. Balance 50 plus cash 30 gives 80, which
			// covers a required 70, so payment goes ahead. Without balance use only the 50 counts,
			// so the toast is shown.
			if (AccountState.getInstance().balance + AccountState.getInstance().cashBalance >= controller.payContext.balanceInfo.getBalance()) {
				controller.payContext.pay(false);
				return;
			}
			Toast.makeText(controller.payContext.activity, ResourceLookup.getStringId(controller.payContext.activity, "com_lenovo_pay_error_insufficient_aftercharging_text"), 1).show();
			return;
		}
		
		if (AccountState.getInstance().balance >= controller.payContext.balanceInfo.getBalance()) {
			controller.payContext.pay(false);
			return;
		}
		Toast.makeText(controller.payContext.activity, ResourceLookup.getStringId(controller.payContext.activity, "com_lenovo_pay_error_insufficient_aftercharging_text"), 1).show();
	}
}
