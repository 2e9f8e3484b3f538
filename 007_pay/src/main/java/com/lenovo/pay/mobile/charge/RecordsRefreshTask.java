package com.lenovo.pay.mobile.charge;

/**
 * Posted task that only reschedules the page-advance loop through scheduleAdvance.
 */
final class RecordsRefreshTask implements Runnable {
    final TradeRecordPage host;

    RecordsRefreshTask(TradeRecordPage tradeRecordPage) {
        this.host = tradeRecordPage;
    }

    public final void run() {
        this.host.scheduleAdvance();
    }
}
