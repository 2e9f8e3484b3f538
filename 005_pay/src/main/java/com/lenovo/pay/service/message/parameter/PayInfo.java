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
}
