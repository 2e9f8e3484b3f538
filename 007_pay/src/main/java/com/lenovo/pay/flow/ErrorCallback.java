/*
 * One-method callback passing an int code to the implementer.
 */
package com.lenovo.pay.flow;

/** Receives a result code. */
public interface ErrorCallback {
	void onError(int code);
}
