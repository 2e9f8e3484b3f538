package com.lenovo.pay.mobile.iapppaysecservice.payment;

/**
 * Holds one shared instance; the public constructor still allows separate copies.
 */
public final class PaySettings {
    private static PaySettings instance = new PaySettings();

    /**
     * Only enabled starts true; count and index start at zero, text at null.
     */
    public PaySettings() {
        this.enabled = true;
    }

    public static PaySettings getInstance() {
        return instance;
    }

    public int count;

    public boolean enabled;

    public int index;

    public String text;
}
