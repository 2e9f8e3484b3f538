/*
 * Click listener that the adapter attaches to recycled record rows to open a detail page. It reads
 * the row's index from the view tag, which getView updates on each bind, so the listener always
 * follows the row's current position. The charge or pay detail page is shown after the current
 * page is pushed onto pageStack, and the new holder becomes current.
 */
package com.lenovo.pay.mobile.charge;

import android.view.View;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.model.ChargeRecord;
import com.lenovo.pay.model.OrderResult;

final class RecordRowClick implements View.OnClickListener {
    private final TradeRecordAdapter adapter;

    RecordRowClick(TradeRecordAdapter tradeRecordAdapter) {
        this.adapter = tradeRecordAdapter;
    }

    public final void onClick(View v) {
        // The tag is an Integer set by TradeRecordAdapter.getView; a view without it would fail
        // this unboxing.
        int pos = (Integer) v.getTag();
        if (this.adapter.isCharge) {
            Analytics.onEvent("trade_record_charge_detail_show", null);
            ChargeRecord record = (ChargeRecord) this.adapter.host.chargeRecords.get(pos);
            this.adapter.host.container.pageStack.push(this.adapter.host.container.currentPage);
            TradeRecordDetailPage page = new TradeRecordDetailPage(this.adapter.host.container);
            page.tradeRecord = record;
            page.show();
            // Set after show, since the holder exists only once show has run.
            page.holder.backTag = "trade_record_charge_detail_back";
            this.adapter.host.container.currentPage = page.holder;
            return;
        }
        Analytics.onEvent("trade_record_buy_detail_show", null);
        OrderResult orderDetail = (OrderResult) this.adapter.host.payRecords.get(pos);
        this.adapter.host.container.pageStack.push(this.adapter.host.container.currentPage);
        PayRecordDetailPage detailPage = new PayRecordDetailPage(this.adapter.host.container);
        detailPage.tradeRecord = orderDetail;
        detailPage.show();
        detailPage.holder.backTag = "trade_record_buy_detail_back";
        this.adapter.host.container.currentPage = detailPage.holder;
    }
}
