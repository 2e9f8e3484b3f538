/*
 * Resets the denomination selection to index 0: the current selection is un-highlighted unless it
 * is -1 or already 0, then index 0 is highlighted and stored.
 */
package com.lenovo.pay.plugin.cardpay;

final class ClearSelectionTask implements Runnable {
    final CardChargeView owner;

    ClearSelectionTask(CardChargeView view) {
        this.owner = view;
    }

    public final void run() {
        if (!(this.owner.selectedDeno == -1 || this.owner.selectedDeno == 0)) {
            this.owner.unhighlightDeno(this.owner.selectedDeno);
        }
        this.owner.highlightDeno(0);
        this.owner.selectedDeno = 0;
    }
}
