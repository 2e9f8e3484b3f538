package com.lenovo.lsf.lenovoid;

/**
 * Stand-in for the Lenovo ID sign-in SDK: the account's sign-in state.
 */
public enum LOGIN_STATUS {
	ONLINE, OFFLINE
}
