/*
 * Holds a user's id, type, account status, balance and cash balance. It is filled either by its
 * own parse of a user reply or through the setters that ConfigResponse calls for its userInfo
 * object.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

public final class UserResponse extends BaseResponse {
	
	private String userId;
	private int userType;
	/**
	 * Read from the isActive key.
	 */
	private int accountStatus;
	private int balance;
	/**
	 * Only parse sets this, so a UserResponse filled by ConfigResponse keeps 0.
	 */
	private long cashBalance = 0L;

	public final long getCashBalance() {
		return this.cashBalance;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setAccountStatus(int accountStatus) {
		this.accountStatus = accountStatus;
	}

	public final void setUserType(int userType) {
		this.userType = userType;
	}

	public final int getBalance() {
		return this.balance;
	}

	public final void setBalance(int balance) {
		this.balance = balance;
	}

	/**
	 * Each key is read only when present and not JSON null, so missing keys keep their earlier
	 * values. Result codes other than 0 read nothing, while a success reply without a body throws.
	 */
	@Override
	public final void parse(String recvStr) throws JSONException {
		super.parse(recvStr);
		if (this.resultCode == 0) {
			if (this.body == null)
				throw new JSONException("body is null");
			if (!this.body.isNull("userType"))
				this.userType = this.body.getInt("userType");
			if (!this.body.isNull("isActive"))
				this.accountStatus = this.body.getInt("isActive");
			if (!this.body.isNull("balance"))
				this.balance = this.body.getInt("balance");
			if (!this.body.isNull("cashBalance"))
				this.cashBalance = this.body.getLong("cashBalance");
			if (!this.body.isNull("userID"))
				this.userId = this.body.getString("userID");
		}
	}

	/**
	 * Appends the type, account status and balance to the buffer field and returns the buffer's
	 * text. The userId and cash balance are not included.
	 */
	@Override
	public final String toString() {
		super.toString();
		if (this.buffer == null)
			this.buffer = new StringBuffer();
		return this.buffer
				.append(new StringBuilder(" UserType:").append(this.userType)
						.toString())
				.append(new StringBuilder(" AccountStatus:").append(
						this.accountStatus).toString())
				.append(new StringBuilder(" Balance:").append(this.balance)
						.toString()).toString();
	}

}
