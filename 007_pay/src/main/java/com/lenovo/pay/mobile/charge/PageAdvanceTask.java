package com.lenovo.pay.mobile.charge;

final class PageAdvanceTask implements Runnable {
    final TradeRecordPage host;

    PageAdvanceTask(TradeRecordPage tradeRecordPage) {
        this.host = tradeRecordPage;
    }

    // Loads the next page of the currently shown record list, if there is one.
    public final void run() {
        if (this.host.showingCharge) {
            // Stops at the last page. With page 3 of sum 3 nothing loads, but stopListLoading
            // still runs.
            if (this.host.chargePage < this.host.chargeSum) {
                this.host.chargePage = this.host.chargePage + 1;
                this.host.loadRecords(false);
            }
        } else if (this.host.payPage < this.host.paySum) {
            this.host.payPage = this.host.payPage + 1;
            this.host.loadRecords(false);
        }
        // Reschedules on every run, even after the last page.
        this.host.stopListLoading();
    }
}
