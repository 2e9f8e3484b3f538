/*
 * Single-method callback implemented by callers of the real-name flow.
 */
package com.lenovo.pay.api;

/**
 * Result of the real-name check and registration: success and the dash-separated result text.
 */
public interface PAuthResult {
	void onFinished(boolean success, String result);
}
