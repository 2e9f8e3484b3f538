package com.lenovo.pay.mobile.iapppaysecservice.payment;

/**
 * Holds one shared instance; the public constructor still allows separate copies.
 */
public final class PaySettings {
    private static PaySettings instance = new PaySettings();

    /**
     * Only isCharge starts true; payAccount and amount start at zero, payTransId at null.
     */
    public PaySettings() {
        this.isCharge = true;
    }

    public static PaySettings getInstance() {
        return instance;
    }

    public int payAccount;

    public boolean isCharge;

    public int amount;

    public String payTransId;
}
