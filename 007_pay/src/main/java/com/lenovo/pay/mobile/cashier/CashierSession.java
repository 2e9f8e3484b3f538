/*
 * Process-wide session holder, created on the first getInstance call. CashierController.start
 * reads the paySuccess flag, which starts false, to skip session loading and show the cashier
 * directly.
 */
package com.lenovo.pay.mobile.cashier;

import android.content.Context;

public final class CashierSession {

	private static CashierSession instance;

	private CashierController controller;

	public Context context;

	private CashierSession() {
	}

	public static CashierSession getInstance() {
		if (instance == null) {
			instance = new CashierSession();
		}
		return instance;
	}

	public void setController(CashierController controller) {
		this.controller = controller;
	}

	private boolean paySuccess = false;

	public boolean isPaySuccess() {
		return paySuccess;
	}

	public void setPaySuccess(boolean paySuccess) {
		this.paySuccess = paySuccess;
	}
}
