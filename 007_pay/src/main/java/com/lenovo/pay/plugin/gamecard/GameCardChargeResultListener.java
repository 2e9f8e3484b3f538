/*
 * Handles the queried outcome of a game card charge, tracking it under the page's selected label
 * and request fee. On success it confirms payment with the card type when the balance covers the
 * item price, and otherwise returns the container to its root.
 */
package com.lenovo.pay.plugin.gamecard;

import android.widget.Toast;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.flow.result.PayCallback;
import com.lenovo.account.AppInfo;

final class GameCardChargeResultListener implements PayCallback {
    final GameCardChargeFinishListener owner;

    GameCardChargeResultListener(GameCardChargeFinishListener view) {
        this.owner = view;
    }

    public final void onPayResult(Object obj, String code, String msg) {
        // Result 1 is success; anything else logs a failed event and shows a toast. Unlike the
        // card flow, the navigator is not reassigned before confirmPay.
        if (1 == ((Integer) obj).intValue()) {
            Analytics.trackEvent("pay_click_pay", "1", this.owner.owner.selectedLabel, this.owner.owner.payInfo.getFee(), code, msg);
            // Equal balance and price count as enough to confirm payment.
            if (AppInfo.getInstance().balance >= this.owner.owner.container.host.feeItem.getPrice()) {
                this.owner.owner.container.host.confirmPay(false, this.owner.owner.payInfo.getCardType());
                return;
            }
            this.owner.owner.container.backToRoot();
            return;
        }
        Analytics.trackEvent("pay_click_pay", "0", this.owner.owner.selectedLabel, this.owner.owner.payInfo.getFee(), code, msg);
        // Failure message is a fixed string rather than a resource lookup.
        Toast.makeText(this.owner.owner.container.host.activity, "支付失败", Toast.LENGTH_SHORT).show();
    }
}
