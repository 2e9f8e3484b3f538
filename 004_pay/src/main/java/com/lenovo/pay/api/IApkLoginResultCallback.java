/*
 * A single-method interface; ret arrives as a plain int flag rather than a boolean.
 */
package com.lenovo.pay.api;

/**
 * Result of the account app's background login: 1 when an account is signed in, 0 when not.
 */
public interface IApkLoginResultCallback {
	void onResult(int ret);
}
