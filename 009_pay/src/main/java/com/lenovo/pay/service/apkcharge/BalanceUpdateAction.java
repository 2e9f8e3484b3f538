/*
 * Runs after a top-up. It refreshes the cashier from PayInfo, then either pays or shows a toast,
 * depending on whether the spendable amount covers the selected item.
 */
package com.lenovo.pay.service.apkcharge;

import android.widget.Toast;

import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.parameter.PayInfo;

// 充值返回新余额后刷新收银台，余额足够时接着支付
final class BalanceUpdateAction implements Runnable {
	final ApkChargeManager owner;

	BalanceUpdateAction(ApkChargeManager manager) {
		owner = manager;
	}

	@Override
	public final void run() {
		owner.host.refreshCashier();
		int money = PayInfo.getInstance().balance;
		// Cash balance counts only when the host uses it, so a balance of 80 plus cash of 30
		// covers an item of 100, but 80 alone does not.
		if (owner.host.isCashBalanceUsed())
			money += PayInfo.getInstance().cashBalance;
		if (money >= owner.host.calcItemAmount(owner.host.selectedItem)) {
			owner.host.pay(false);
		} else {
			Toast.makeText(owner.host.activity, ResourceProxy.getString(owner.host.activity,
					"com_lenovo_pay_error_insufficient_aftercharging_text"), Toast.LENGTH_LONG).show();
		}
	}
}
