/*
 * One callback carrying the init result code plus the username and userDec strings.
 */
package com.lenovo.pay.service;

/**
 * Told when the init round trip (sign-in, config fetch) ends.
 */
public interface IInitListener {
	void onAfterInit(int retcode, String username, String userDec);
}
