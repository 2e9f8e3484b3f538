/*
 * A single-method interface, so an anonymous class can be passed as the callback.
 */
package com.lenovo.pay.api;

/**
 * Result of the account app's install check: 1 when it can pay, 0 when not.
 */
public interface IApkCheckResultCallback {
	void onResult(int ret);
}
