/*
 * Single-method listener whose result type depends on the step, so receivers cast it.
 */
package com.lenovo.pay.core.cashier;

/**
 * Told when a cashier step (balance refresh, pay, sign) ends, with its result.
 */
public interface CashierCallback {
	void onResult(Object result);
}
