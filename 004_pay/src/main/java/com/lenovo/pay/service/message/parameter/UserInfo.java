/*
 * UserInfo is one process-wide record, reached through getInstance, that keeps the user name,
 * balance, cash balance, user id and St as public fields with a few setters.
 */
package com.lenovo.pay.service.message.parameter;

public class UserInfo {

	private static UserInfo userInfoManager = new UserInfo();
	public String userName;
	public int balance;
	public int cashBalance = 0;
	public String mIAppUserID;
	public String mSt;

	/**
	 * cashBalance is stored as an int but returned widened to long.
	 */
	public long getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(int cashBalance) {
		this.cashBalance = cashBalance;
	}

	public static synchronized UserInfo getInstance() {
		return userInfoManager;
	}

	public String getmIAppUserID() {
		return mIAppUserID;
	}

	public void setmIAppUserID(String mIAppUserID) {
		this.mIAppUserID = mIAppUserID;
	}

	public void setSt(String st) {
		mSt = st;
	}

	public void setUserName(String name) {
		userName = name;
	}

	public void setBalance(int mBalance) {
		balance = mBalance;
	}

}
