/*
 * Highlights denomination index 0 on the owning view without changing selectedDeno.
 */
package com.lenovo.pay.plugin.cardpay;

final class ResetListTask implements Runnable {
    final CardChargeView owner;

    ResetListTask(CardChargeView view) {
        this.owner = view;
    }

    public final void run() {
        this.owner.highlightDeno(0);
    }
}
