/*
 * Holds a user's type, activation state, balance and id. It is filled either by its own parse from
 * a body or by ConfigResponse through the setters. Only userId and balance have getters; userType
 * and isActive appear only in toString.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

/**
 * 用户信息类
 * 
 */
public final class UserInfo extends BaseResponse {
	/**
	 * These fields stay 0 or null when the body omits them or the result code is not OK.
	 */
	private int userType;
	private int isActive;
	private int balance;
	private String userId;

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final int getBalance() {
		return balance;
	}

	public final void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public final void setUserType(int userType) {
		this.userType = userType;
	}

	public final void setBalance(int balance) {
		this.balance = balance;
	}
	
	@Override
	public final void parse(String message) throws JSONException {
		super.parse(message);

		// Field reading happens only for RESULT_OK, and a missing body then throws.
		if (resultCode == BaseResponse.RESULT_OK) {
			if (body == null) {
				throw new JSONException("body is null");
			}

			if (!body.isNull("userType")) {
				userType = body.getInt("userType");
			}

			if (!body.isNull("isActive")) {
				isActive = body.getInt("isActive");
			}

			if (!body.isNull("balance")) {
				balance = body.getInt("balance");
			}
			
			// The JSON key is userID, with a capital ID, unlike the field name.
			if (!body.isNull("userID")) {
				userId = body.getString("userID");
			}
		}
	}

	@Override
	public final String toString() {
		super.toString();

		// Adds the user type, the isActive value (labelled AccountStatus) and the balance to the
		// inherited buffer, and returns its full text.
		return buffer.append(new StringBuilder().append(" UserType:").append(userType).toString()).append(
				new StringBuilder().append(" AccountStatus:").append(isActive).toString()).append(
				new StringBuilder().append(" Balance:").append(balance).toString()).toString();
	}

}
