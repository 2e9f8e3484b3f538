/*
 * Opens the recharge view from the trade record page. It pushes the current page onto the
 * container's stack so back navigation can return to it, and makes the new view's holder the
 * current page.
 */
package com.lenovo.pay.mobile.charge;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.View.OnClickListener;

import com.lenovo.pay.mobile.util.AppConfig;
import com.lenovo.pay.mobile.cardpay.confirm.RechargeView;

final class RechargeClickListener implements OnClickListener {
    final TradeRecordPage page;

    RechargeClickListener(TradeRecordPage page) {
        this.page = page;
    }

    public final void onClick(View v) {
        this.page.container.pageStack.push(this.page.container.currentPage);
        RechargeView rechargeView = new RechargeView(this.page.container);
        rechargeView.show();
        rechargeView.holder.backTag = "recharge_view_back";
        this.page.container.currentPage = rechargeView.holder;
        // The trade record page forces portrait in landscape mode, so landscape is restored here
        // for the recharge view.
        if(AppConfig.landscapeMode){
            this.page.container.host.activity
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
