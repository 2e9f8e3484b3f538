/*
 * Switches the trade record page to the pay tab, mirroring the charge tab handler with the pay
 * total, pay adapter, cash header drawable and payLoaded flag. Clearing showingCharge first makes
 * loadRecords run the pay query when pay records have not been loaded yet.
 */
package com.lenovo.pay.mobile.charge;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.stats.Analytics;

final class PayTabClickListener implements OnClickListener {
    final TradeRecordPage page;

    PayTabClickListener(TradeRecordPage page) {
        this.page = page;
    }

    public final void onClick(View v) {
        Logger.log("traderecord", "click  pay record");
        Analytics.trackEvent("trade_record_buy_show", null);
        this.page.showPayRecordsOrTip();
        this.page.showingCharge = false;
        this.page.chargeTabText.setTextColor(Color.parseColor("#757575"));
        this.page.payTabText.setTextColor(Color.parseColor("#191919"));
        this.page.chargeTabLine.setVisibility(View.GONE);
        this.page.payTabLine.setVisibility(View.VISIBLE);
        this.page.headerImage
                .setBackgroundResource(ResourceUtil.getDrawableId(this.page.container.host.activity, "com_lenovo_pay_trade_record_cash"));
        this.page.recordList.setAdapter(this.page.payAdapter);
        // payLoaded stays false until a pay query succeeds, so a failed first load is retried each
        // time this tab is tapped.
        if(!this.page.payLoaded){
            this.page.loadRecords(true);
        }
    }
}
