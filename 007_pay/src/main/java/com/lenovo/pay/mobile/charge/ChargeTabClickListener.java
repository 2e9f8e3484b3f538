/*
 * Switches the trade record page to the charge tab. It logs and tracks the click, then updates
 * list or empty-tip visibility from the charge total and sets showingCharge. It restyles the tabs
 * and header, swaps in the charge adapter, and runs a first charge query only if no charge
 * response has succeeded yet.
 */
package com.lenovo.pay.mobile.charge;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.stats.Analytics;

final class ChargeTabClickListener implements OnClickListener {
    final TradeRecordPage page;

    ChargeTabClickListener(TradeRecordPage page) {
        this.page = page;
    }

    public final void onClick(View v) {
        Logger.log("traderecord", "click  charge record");
        Analytics.trackEvent("trade_record_charge_show", null);
        this.page.showChargeRecordsOrTip();
        // This must be set before loadRecords below, because loadRecords picks the charge or pay
        // query from this flag.
        this.page.showingCharge = true;
        // The active tab gets #191919 text and a visible underline, while the other tab gets
        // #757575 and hides its underline.
        this.page.chargeTabText.setTextColor(Color.parseColor("#191919"));
        this.page.payTabText.setTextColor(Color.parseColor("#757575"));
        this.page.chargeTabLine.setVisibility(View.VISIBLE);
        this.page.payTabLine.setVisibility(View.GONE);
        this.page.headerImage
                .setBackgroundResource(ResourceUtil.getDrawableId(this.page.container.host.activity, "com_lenovo_pay_trade_record_time"));
        this.page.recordList.setAdapter(this.page.chargeAdapter);
        if(!this.page.chargeLoaded){
            this.page.loadRecords(true);
        }
    }
}
