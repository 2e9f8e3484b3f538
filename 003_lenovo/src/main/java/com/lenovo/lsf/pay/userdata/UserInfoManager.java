/*
 * Process-wide singleton holding the signed-in account's state. Screens read the public fields
 * directly (for example mSt) and also go through the setters. The fields are unsynchronized, so a
 * write is seen by whichever reader comes after it.
 */
package com.lenovo.lsf.pay.userdata;

/** The signed-in account as the cashier screens know it: name, st, balance and Alipay quick-pay contract. */
public class UserInfoManager {
	private static UserInfoManager instance = new UserInfoManager();
	public String accountName;
	public int balance;
	public String mSt;
	/**
	 * Holds whatever int the caller passes to setSignAliQuick; it is 0 until set.
	 */
	public int signAliQuick;

	public static UserInfoManager getInstance() {
		return instance;
	}

	public String getmSt() {
		return mSt;
	}

	public void setSt(String st) {
		mSt = st;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setSignAliQuick(int signAliQuick) {
		this.signAliQuick = signAliQuick;
	}
}
