/*
 * One static int shared by every caller; nothing here sets it or bounds it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.app;

/** The service fee (fen) a card page shows for a card's value above the price. */
public final class PayFees {
    private PayFees() {
    }

    public static int feesPercent;
}
