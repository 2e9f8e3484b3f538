/*
 * Turns a charge result code into UI feedback. "0000" refreshes the host page, "0002" shows a
 * cancel toast, and any other value shows a failure toast.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.paytype.ChargeResultCallback;

final class AliChargeResultHandler implements ChargeResultCallback {

    final PayClickListener outer;

    AliChargeResultHandler(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    public void onResult(String result) {
        // equals is called on result, so a null result throws NullPointerException. The match is
        // exact, so "0000 " gets the failure toast.
        if (result.equals("0000"))
            outer.owner.host.refresh();
        else if (result.equals("0002"))
            Toast.makeText(outer.owner.host.controller.activity, "取消充值",
                    Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(outer.owner.host.controller.activity, "充值失败",
                    Toast.LENGTH_SHORT).show();
    }

}
