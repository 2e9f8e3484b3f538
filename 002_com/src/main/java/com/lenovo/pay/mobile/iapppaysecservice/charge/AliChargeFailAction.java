/*
 * Confirm handler for a failed charge dialog. On confirm it logs the failure and shows a short
 * "充值失败！" toast on the activity reached through outer.outer.host.controller.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class AliChargeFailAction extends DialogButtonListener {
    final AliPayCallback outer;

    AliChargeFailAction(AliPayCallback aliPayCallback) {
        super();
        outer = aliPayCallback;
    }

    @Override
    public void onConfirm() {
        Logger.log("UserChargeHelper", "loadAliChargeView()",
                "aliapy charge fail");
        Toast.makeText(outer.outer.host.controller.activity, "充值失败！",
                Toast.LENGTH_SHORT).show();
    }
}
