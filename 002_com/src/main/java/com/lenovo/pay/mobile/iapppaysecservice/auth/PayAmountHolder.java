/*
 * A single static field with no setter logic, so any class may overwrite it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

/** The part of the price (fen) the chosen channel pays; the rest is topped up first. */
public final class PayAmountHolder {
    private PayAmountHolder() {
    }

    public static int payAmount;
}
