/*
 * Created eagerly and shared by every caller through getInstance. Its public fields are read and
 * written directly or through plain setters, with no locking.
 */
package com.lenovo.account;

/** The signed-in user and the app as the cashier knows them in this run: one instance. */
public final class AppInfo {
	private static final AppInfo INSTANCE = new AppInfo();

	/** V-coin balance; -1 until the server tells it. */
	public int balance = -1;
	public String stToken;
	public String userId;
	public String accountId;
	public String accountName;
	public String authName;
	public String username;
	public String merchantId;
	public int appCode;
	public int versionCode;
	/** Amount and bonus of the last charge, shown in the charge-success dialog. */
	public int chargeAmount;
	public int chargeTip;

	private AppInfo() {
	}

	public static AppInfo getInstance() {
		return INSTANCE;
	}

	public void setStToken(String stToken) {
		this.stToken = stToken;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCharge(int charge) {
		this.chargeAmount = charge;
	}

	/**
	 * setCashBack writes chargeTip, while setCharge writes chargeAmount.
	 */
	public void setCashBack(int cashBack) {
		this.chargeTip = cashBack;
	}
}
