/*
 * Single-method callback that hands back one integer result code.
 */
package com.lenovo.mpay.ifmgr;

/** Receives the result code of the SDK's start (0 for success). */
public interface InitCallback {
	void onResult(int resultCode);
}
