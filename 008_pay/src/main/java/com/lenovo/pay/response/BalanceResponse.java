/*
 * Reads the balance, transaction id and cash balance from a reply whose result code is 0.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

public final class BalanceResponse extends BaseResponse {
	
	private int balance;
	private String transId;
	public long cashBalance = 0L;

	public final long getCashBalance() {
		return this.cashBalance;
	}

	public final int getBalance() {
		return this.balance;
	}

	/**
	 * Unlike the other parsers, this one catches JSONException, including a null or empty reply
	 * from the base parse, and only logs it. Callers therefore get default or partly filled values
	 * instead of an exception.
	 */
	@Override
	public final void parse(String recvStr) {
		try {
			super.parse(recvStr);
			if (this.resultCode == 0) {
				if (this.body == null)
					throw new JSONException("body is null");
				if (!this.body.isNull("balance"))
					this.balance = this.body.getInt("balance");
				if (!this.body.isNull("transID"))
					this.transId = this.body.getString("transID");
				if (!this.body.isNull("cashBalance"))
					this.cashBalance = this.body.getLong("cashBalance");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
