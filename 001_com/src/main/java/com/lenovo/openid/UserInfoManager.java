/*
 * Holds one shared, in-memory record of the current user's id, st, name, active flag and balance.
 * Every caller gets the same eagerly created instance, and each value stays until a setter or the
 * public field overwrites it.
 */
package com.lenovo.openid;

public class UserInfoManager {
	private static UserInfoManager userInfoManager = new UserInfoManager();
	public String mIAppUserID;
	public String mSt;
	public String userName;
	public boolean ifActive;
	public int balance;
	public static synchronized UserInfoManager getInstance() {
		return userInfoManager;
	}

	public String getmIAppUserID() {
		return mIAppUserID;
	}

	public void setmIAppUserID(String mIAppUserID) {
		this.mIAppUserID = mIAppUserID;
	}

	public void setSt(String userSt) {
		mSt = userSt;
	}

	public void setUserName(String name) {
		userName = name;
	}

	public void setIfActive(boolean active) {
		ifActive = active;
	}

	public void setBalance(int value) {
		balance = value;
	}

}
