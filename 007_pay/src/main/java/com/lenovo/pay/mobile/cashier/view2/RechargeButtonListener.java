/*
 * Handles the recharge link. It logs an event, pushes the current cashier page onto pageStack,
 * shows a new RechargeView and makes that view's holder the current page.
 */
package com.lenovo.pay.mobile.cashier.view2;

import android.view.View;
import android.view.View.OnClickListener;

import com.lenovo.pay.mobile.cardpay.confirm.RechargeView;
import com.lenovo.pay.stats.Analytics;

final class RechargeButtonListener implements OnClickListener {
    final CashierView cashierView;

    RechargeButtonListener(CashierView cashierView) {
        this.cashierView = cashierView;
    }

    @Override
    public void onClick(View v) {
        // 账号余额充值
        Analytics.onEvent("cashier_click_recharge", null);

        cashierView.pageStack.push(cashierView.currentPage);
        RechargeView page = new RechargeView(cashierView);
        page.show();
        // backTag is set after show, on the holder that then becomes currentPage.
        page.holder.backTag = "recharge_view_back";
        cashierView.currentPage = page.holder;
    }
}
