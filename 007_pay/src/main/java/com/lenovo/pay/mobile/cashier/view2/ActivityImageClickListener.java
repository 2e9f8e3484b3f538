/*
 * Click handler for the promotion banner bound in CashierView.bindViews. Each tap logs an
 * analytics event, then opens the recharge promotion dialog again.
 */
package com.lenovo.pay.mobile.cashier.view2;

import android.view.View;
import android.view.View.OnClickListener;

import com.lenovo.pay.stats.Analytics;

final class ActivityImageClickListener implements OnClickListener {
    final CashierView cashierView;

    ActivityImageClickListener(CashierView cashierView) {
        this.cashierView = cashierView;
    }

    @Override
    public void onClick(View v) {
        Analytics.onEvent("activity_show_image_click", null);
        cashierView.showRechargeDialog();
    }

}
