/*
 * operatorFee is static and shared by every instance, while securityRate belongs to each
 * FeeSettings object.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

/**
 * The fees of a card or SMS pay: the service's share (percent) of a card's value above the price,
 * and the operator's fee (fen) of an SMS pay.
 */
public final class FeeSettings {
    public static int operatorFee;
    public int securityRate;
}
