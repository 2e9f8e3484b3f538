/*
 * UserInfoResponse holds a user's type, active status, balances and id. It is filled either by its
 * own parseJson from a user-info reply body, or field by field through setters, as InitResponse
 * does for its nested userInfo block. Some setters are aliases: setUserId and setUserID share
 * userID, and setAccountStatus writes isActive.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

public class UserInfoResponse extends BaseResponse {
    
	private static final long serialVersionUID = 2483680067135420447L;

	private int userType;
	private int isActive;
	private int balance;
	private long cashBalance=0;

	public long getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(long cashBalance) {
		this.cashBalance = cashBalance;
	}

	private String userID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserId() {
		return userID;
	}

	public void setUserId(String uid) {
		userID = uid;
	}

	public void setAccountStatus(int accountStatus) {
		isActive = accountStatus;
	}

	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void parseJson(String response) throws JSONException {
		super.parseJson(response);

		// Body fields are read only on success. cashBalance is read as a long, while balance is
		// read as an int.
		if (errorCode == RETCODE_SUCCESS) {
			if (mBodyJsonObject == null) {
				throw new JSONException("body is null");
			}			
			if (!mBodyJsonObject.isNull("userType")) {
				userType = mBodyJsonObject.getInt("userType");
			}
			if (!mBodyJsonObject.isNull("isActive")) {
				isActive = mBodyJsonObject.getInt("isActive");
			}
			if (!mBodyJsonObject.isNull("balance")) {
				balance = mBodyJsonObject.getInt("balance");
			}
			if (!mBodyJsonObject.isNull("cashBalance")) {
				cashBalance= mBodyJsonObject.getLong("cashBalance");
			}
			if (!mBodyJsonObject.isNull("userID")) {
				userID = mBodyJsonObject.getString("userID");
			}
		}
	}

	@Override
	public String toString() {
		super.toString();
		// mBuffer is created once and then reused, so each call appends to what earlier calls
		// wrote. It is transient and is not kept through serialization.
		if (mBuffer == null) {
			mBuffer = new StringBuffer();
		}
		mBuffer.append(" UserType:"+userType);
		mBuffer.append(" AccountStatus:"+isActive);
		mBuffer.append(" Balance:"+balance);
		return mBuffer.toString();
	}

}
