package com.lenovo.lsf.lenovoid;

/**
 * Stand-in for the Lenovo ID sign-in SDK: told when a sign-in ends, with the ST token on success.
 */
public interface OnAuthenListener {
	void onFinished(boolean success, String data);
}
