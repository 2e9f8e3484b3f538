/*
 * Eagerly created singleton that holds the account values as plain public fields. A setter and a
 * direct assignment have the same effect, and nothing here synchronizes access.
 */
package com.lenovo.pay.fee;

/**
 * The signed-in account of this process, shared by the cashier and the charge flow: its ST token,
 * the server's userId, the name shown and its balance and cash balance.
 */
public final class AccountState {
	private static final AccountState instance = new AccountState();

	public String st;
	public String userId;
	public String accountName;
	/**
	 * Both amounts are stored as ints, with no unit conversion done here.
	 */
	public int balance;
	public int cashBalance;

	public static AccountState getInstance() {
		return instance;
	}

	public final void setSt(String st) {
		this.st = st;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public final void setBalance(int balance) {
		this.balance = balance;
	}

	public final void setCashBalance(int cashBalance) {
		this.cashBalance = cashBalance;
	}
}
