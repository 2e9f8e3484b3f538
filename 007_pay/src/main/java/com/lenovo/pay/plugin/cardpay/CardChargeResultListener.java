/*
 * Handles the queried outcome of a card charge. Result code 1 is tracked with status "1" and then
 * either confirms payment with the order's card type or returns the container to its root. Any
 * other code is tracked with status "0" and shows a failure toast.
 */
package com.lenovo.pay.plugin.cardpay;

import android.widget.Toast;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.flow.result.PayCallback;
import com.lenovo.account.AppInfo;

final class CardChargeResultListener implements PayCallback {
    final CardChargeFinishListener owner;

    CardChargeResultListener(CardChargeFinishListener view) {
        this.owner = view;
    }

    public final void onPayResult(Object obj, String code, String msg) {
        int resultCode = ((Integer) obj).intValue();
        if (resultCode == 1) {
            Analytics.trackEvent("pay_click_pay", "1", this.owner.owner.getCardTypeTitle(this.owner.owner.order.getCardType()), this.owner.owner.order.getFee(), code, msg);
            // On success, payment continues when the balance covers the goods' price; otherwise
            // the container returns to its root.
            if (AppInfo.getInstance().balance >= this.owner.owner.container.host.feeItem.getPrice()) {
                // Makes this view's container the host's navigator before confirmPay runs.
                this.owner.owner.container.host.navigator = this.owner.owner.container;
                this.owner.owner.container.host.confirmPay(false, this.owner.owner.order.getCardType());
                return;
            }
            this.owner.owner.container.backToRoot();
            return;
        }
        Analytics.trackEvent("pay_click_pay", "0", this.owner.owner.getCardTypeTitle(this.owner.owner.order.getCardType()), this.owner.owner.order.getFee(), code, msg);
        Toast.makeText(this.owner.owner.container.host.activity, "支付失败", Toast.LENGTH_SHORT).show();
    }
}
