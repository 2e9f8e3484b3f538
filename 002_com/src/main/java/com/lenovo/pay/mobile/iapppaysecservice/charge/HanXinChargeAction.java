/*
 * Payment handler whose result hook does not poll for the charge status. It logs that, then puts a
 * success callback on the shared controller. Whatever later invokes controller.successCallback
 * refreshes the host page.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.hanxin.HanxinPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class HanXinChargeAction extends HanxinPayHandler {
    final PayClickListener outer;

    HanXinChargeAction(PayClickListener payClickListener, PayController controller,
                       String orderId, String userName, int payWay, int type) {
        super(controller, orderId, userName, payWay, type);
        outer = payClickListener;
    }

    @Override
    public void onHandleResult() {
        Logger.log("UserChargeHelper", "loadAliChargeView()",
                "HanXin charge not query chargeResult");
        // This replaces any earlier successCallback on the controller. No refresh happens here; it
        // runs only when that field is invoked later.
        outer.owner.host.controller.successCallback = new ChargeCallback() {

            public void onComplete() {
                outer.owner.host.refresh();
            }
        };
    }
}
