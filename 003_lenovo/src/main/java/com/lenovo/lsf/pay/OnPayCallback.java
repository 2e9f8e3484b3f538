/*
 * Receives success, a code and the result text when the cashier finishes.
 */
package com.lenovo.lsf.pay;

/** The in-process caller's result callback of the cashier screens. */
public interface OnPayCallback {
	void onFinished(boolean success, int code, String result);
}
