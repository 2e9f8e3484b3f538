/*
 * Handles the OK button of the code-332 dialog. It reports a "1002" virtual pay result with the
 * rate from prefs truncated to an int, dismisses the task's progress, and then tells the pay
 * controller that the payment failed.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.charge.ChargeView;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.PaymentStats;

final class ErrorOkClickListener extends DialogButtonListener {
    final QueryResultTask task;

    ErrorOkClickListener(QueryResultTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
        double rate = Double.parseDouble(task.poller.prefs.getString("yingyongdou_rate", "10"));
        int premium = (int) (rate);
        PaymentStats.reportVirtualPayResult("1002", ChargeView.chargeFee + "", premium + "", PayDispatcher.balance + "");
        task.dismissProgress();
        task.poller.payController.onPayFailed();
    }
}
