package com.lenovo.pay.service.message.parameter;

/**
 * The signed-in account as the pay flow knows it: St, balance, discount, names and ids of the
 * last payment.
 */
public final class AccountInfoHolder {
	private static AccountInfoHolder instance = new AccountInfoHolder();

	public String st;
	public int balance;
	public int discount;
	public int points;
	public String accountName;
	public String accountId;
	public String lenovoId;
	public String transactionId;
	public int orderId;

	public static synchronized AccountInfoHolder getInstance() {
		return instance;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public void setStData(String st) {
		this.st = st;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setBalance(double balance) {
		this.balance = (int) balance;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
