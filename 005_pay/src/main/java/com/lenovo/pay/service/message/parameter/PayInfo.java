/*
 * Mutable holder for payment-session values such as app id, balances, user, session token, account
 * and order ids. One shared instance is created eagerly and returned by getInstance, while the
 * public constructor still allows separate copies.
 */
package com.lenovo.pay.service.message.parameter;

public final class PayInfo {

	public String appId;
	public int balance;
	public String userId;
	public String st;
	public int cashBalance;
	
	private static PayInfo instance = new PayInfo();

    public PayInfo() {
        cashBalance = 0; //defalut is 0
    }

    public void setCashBalance(int cashBalance){
    	this.cashBalance = cashBalance;
    }
    
    /**
     * Only the return of the reference is synchronized; the public fields are read and written
     * without locking.
     */
    public static synchronized PayInfo getInstance() {
        return instance;
    }

	public void setSt(String st) {
		this.st = st;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	// 009 keeps the account here too.
	public String accountName;
	public String accountId;
	public String lenovoId;
	public int points;
	public String transactionId;
	public int orderId;

	/**
	 * Writes the same st field as setSt.
	 */
	public void setStData(String st) {
		this.st = st;
	}

	/**
	 * The double overload truncates toward zero, so 12.9 stores 12 and -0.5 stores 0.
	 */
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
