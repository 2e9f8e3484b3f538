/*
 * PayResponse reads a payment reply. After BaseResponse.parseJson, a success code leads to copying
 * balance, orderID, transID and cashBalance from the body, each only when present and not null.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

public class PayResponse extends BaseResponse {

	private static final long serialVersionUID = 4032828578429058667L;

	private String payTransID;
	/**
	 * orderId stays 0 when the body has no orderID.
	 */
	private long orderId;

	private int balance;

	public long cashBalance = 0;

	public long getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(long cashBalance) {
		this.cashBalance = cashBalance;
	}

	public String getPayTransID() {
		return payTransID;
	}

	// 009's names: the transaction id, and the order id the server may send beside it.
	public String getTransactionId() {
		return payTransID;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setPayTransID(String payTransID) {
		this.payTransID = payTransID;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void parseJson(String response) throws JSONException {
		super.parseJson(response);

		// A reply that is not a success leaves all four fields at their defaults and raises
		// nothing; a success reply with no body throws.
		if (errorCode == RETCODE_SUCCESS) {
			if (mBodyJsonObject == null) {
				throw new JSONException("body is null");
			}
			if (!mBodyJsonObject.isNull("balance")) {
				balance = mBodyJsonObject.getInt("balance");
			}
			if (!mBodyJsonObject.isNull("orderID")) {
				orderId = mBodyJsonObject.getLong("orderID");
			}
			if (!mBodyJsonObject.isNull("transID")) {
				payTransID = mBodyJsonObject.getString("transID");
			}
			if (!mBodyJsonObject.isNull("cashBalance")) {
				cashBalance = mBodyJsonObject.getLong("cashBalance");
			}
		}
	}

}
