/*
 * Handles the result of a V-coin payment. The result object is cast to BalanceResponse, and its
 * result code decides success (0) or failure. The controller's static resultCode picks the
 * analytics event: with 1001 it logs "cashier_vpay" without a pay message, otherwise
 * "charege_cashier_vpay" with the controller's payMessage. Each event carries status "1" or "0",
 * the fee, the sign value and the result info. Only success goes on to the controller's onSuccess.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.response.BalanceResponse;
import com.lenovo.pay.flow.result.PayCallback;

final class VpayResultCallback implements PayCallback {
    private final CashierController controller;

    VpayResultCallback(CashierController parent) {
        this.controller = parent;
    }

    @Override
    public final void onPayResult(Object result, String signValue, String resultInfo) {
        // The cast assumes the pay flow always delivers a BalanceResponse here; any other type
        // throws ClassCastException.
        BalanceResponse response = (BalanceResponse) result;
        if (response.getResultCode() == 0) {
            if (CashierController.resultCode == 1001) {
                Analytics.onPayEvent("cashier_vpay", "1", null, this.controller.fee, signValue, resultInfo);
            } else {
                Analytics.onPayEvent("charege_cashier_vpay", "1", this.controller.payMessage, this.controller.fee, signValue, resultInfo);
            }
            this.controller.onSuccess();
        } else if (CashierController.resultCode == 1001) {
            Analytics.onPayEvent("cashier_vpay", "0", null, this.controller.fee, signValue, resultInfo);
        } else {
            Analytics.onPayEvent("charege_cashier_vpay", "0", this.controller.payMessage, this.controller.fee, signValue, resultInfo);
        }
    }
}
