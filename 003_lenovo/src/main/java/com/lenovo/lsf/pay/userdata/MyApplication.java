/*
 * Process-wide singleton recording whether the cashier's init data has been fetched; the flag is
 * plain and unsynchronized.
 */
package com.lenovo.lsf.pay.userdata;

/** Process-wide state of the cashier: whether the init data has been fetched. */
public class MyApplication {
	private static MyApplication instance = new MyApplication();
	/**
	 * False until setInifDataFinish(true) is called.
	 */
	private boolean inifDataFinish;

	public static MyApplication getInstance() {
		return instance;
	}

	public boolean isGetInifDataFinish() {
		return inifDataFinish;
	}

	public void setInifDataFinish(boolean finish) {
		inifDataFinish = finish;
	}
}
