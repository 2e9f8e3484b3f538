/*
 * Single-method callback; ConfigLoader passes 0 on success and -1 on failure.
 */
package com.lenovo.pay.api;

/**
 * Result of an SDK step such as the config load: 0 when it succeeded.
 */
public interface ResultCallback {
	void onResult(int resultCode);
}
