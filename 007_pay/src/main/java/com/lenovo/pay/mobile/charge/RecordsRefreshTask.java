package com.lenovo.pay.mobile.charge;

/**
 * Posted task that only ends the list's pull indicators through stopListLoading.
 */
final class RecordsRefreshTask implements Runnable {
    final TradeRecordPage host;

    RecordsRefreshTask(TradeRecordPage tradeRecordPage) {
        this.host = tradeRecordPage;
    }

    public final void run() {
        this.host.stopListLoading();
    }
}
