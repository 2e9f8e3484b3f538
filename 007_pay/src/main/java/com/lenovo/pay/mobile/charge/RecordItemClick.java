/*
 * Click listener that the adapter attaches to newly inflated record rows to open a detail page. It
 * pushes the navigator's current page onto pageStack, builds a charge or pay detail page for the
 * record and shows it. It then marks the back tag and makes the new page's holder current.
 */
package com.lenovo.pay.mobile.charge;

import android.view.View;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.model.ChargeRecord;
import com.lenovo.pay.model.OrderResult;
import com.lenovo.pay.mobile.util.Logger;

final class RecordItemClick implements View.OnClickListener {
    private final TradeRecordAdapter adapter;
    private final int position;

    RecordItemClick(TradeRecordAdapter tradeRecordAdapter, int i) {
        this.adapter = tradeRecordAdapter;
        this.position = i;
    }

    public final void onClick(View v) {
        // The charge branch finds its record through the view's tag. The pay branch uses the
        // position fixed at construction. For a freshly inflated row both hold the same index.
        if (this.adapter.isCharge) {
            Analytics.onEvent("trade_record_charge_detail_show", null);
            int tag = (Integer) v.getTag();
            ChargeRecord record = (ChargeRecord) this.adapter.host.chargeRecords.get(tag);
            // The current page is pushed before the detail page replaces it, so a back action can
            // pop it and return to the list.
            this.adapter.host.container.pageStack.push(this.adapter.host.container.currentPage);
            TradeRecordDetailPage page = new TradeRecordDetailPage(this.adapter.host.container);
            page.tradeRecord = record;
            page.show();
            // backTag is set after show because show is what creates the holder.
            page.holder.backTag = "trade_record_charge_detail_back";
            this.adapter.host.container.currentPage = page.holder;
            return;
        }
        Analytics.onEvent("trade_record_buy_detail_show", null);
        Logger.debug("traderecord", "charge recordsize =" + this.adapter.host.payRecords.size());
        Logger.debug("traderecord", "charge record pos =" + this.position);
        // The record comes from payRecords by the stored position, not by the view tag.
        OrderResult orderDetail = (OrderResult) this.adapter.host.payRecords.get(this.position);
        this.adapter.host.container.pageStack.push(this.adapter.host.container.currentPage);
        PayRecordDetailPage detailPage = new PayRecordDetailPage(this.adapter.host.container);
        detailPage.tradeRecord = orderDetail;
        detailPage.show();
        detailPage.holder.backTag = "trade_record_buy_detail_back";
        this.adapter.host.container.currentPage = detailPage.holder;
    }
}
