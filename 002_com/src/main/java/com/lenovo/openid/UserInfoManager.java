/*
 * Holds one eagerly built, process-wide set of user fields (app user ID, name, active flag, the st
 * string and balance) that callers set directly or through setters; getInstance is synchronized,
 * but reads and writes of the fields themselves are not locked.
 */
package com.lenovo.openid;

public class UserInfoManager {
	private static UserInfoManager instance = new UserInfoManager();

	public static synchronized UserInfoManager getInstance() {
		return instance;
	}


	public String getmIAppUserID() {
		return mIAppUserID;
	}

	public void setmIAppUserID(String mIAppUserID) {
		this.mIAppUserID = mIAppUserID;
	}


	public String mIAppUserID;
	
	public String userName;//用户名
	
	public boolean ifActive;
	
	public void setSt(String st){
		this.mSt = st;
	}
	public String mSt;

	public void setUserName(String name){
		this.userName = name;
	}

	public void setIfActive(boolean IfActive){
		this.ifActive = IfActive;
	}

	public void setBalance(int IfActive){
		this.balance = IfActive;
	}
public int balance;
}
