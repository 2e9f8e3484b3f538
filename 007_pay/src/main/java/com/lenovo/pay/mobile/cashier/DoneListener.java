/*
 * Single-method callback that CashierController.createDialogItem stores as a ViewEntry's page.
 */
package com.lenovo.pay.mobile.cashier;

public interface DoneListener {

	void onDone();
}
