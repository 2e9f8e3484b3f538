package com.lenovo.pay.mobile.cashier.view2;

import android.view.View;
import android.view.View.OnClickListener;

import com.lenovo.pay.mobile.charge.TradeRecordPage;
import com.lenovo.pay.stats.Analytics;

final class UserCenterClickListener implements OnClickListener {
    final CashierView cashierView;

    UserCenterClickListener(CashierView cashierView) {
        this.cashierView = cashierView;
    }

    @Override
    public void onClick(View arg0) {
        Analytics.onEvent("userCenter_click", null);
        // The cashier page is pushed on pageStack and the user info page becomes current.
        // backTag is set after show.
        cashierView.pageStack.push(cashierView.currentPage);
        TradeRecordPage page = new TradeRecordPage(cashierView);
        page.show();
        page.holder.backTag = "userCenter_back";
        cashierView.currentPage = page.holder;
    }
}
