package com.lenovo.pay.service.message.parameter;

/**
 * Holder shared across the process through getInstance. The constructor is public, so other
 * instances can also exist.
 */
public final class PayInfo {

	public String appId;
	public int amount;
	public String notifyUrl;
	public String orderName;
	public int payType;
	
	private static PayInfo instance = new PayInfo();

    public PayInfo() {
        payType = 0; //defalut is 0
    }

    public void setPayType(int type){
    	payType = type;
    }
    
    /**
     * Synchronization covers only this read; writes to the public fields are not synchronized.
     */
    public static synchronized PayInfo getInstance() {
        return instance;
    }

	public void setOrderName(String name) {
		orderName = name;
	}

	public void setNotifyUrl(String url) {
		notifyUrl = url;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	// 009 keeps the account here too, under its own names: the St is orderName, the balance amount
	// and the cash discount payType.
	public String accountName;
	public String accountId;
	public String lenovoId;
	public int points;
	public String transactionId;
	public int orderId;

	public void setSt(String st) {
		orderName = st;
	}

	public void setStData(String st) {
		orderName = st;
	}

	public void setBalance(int balance) {
		amount = balance;
	}

	public void setBalance(double balance) {
		amount = (int) balance;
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
