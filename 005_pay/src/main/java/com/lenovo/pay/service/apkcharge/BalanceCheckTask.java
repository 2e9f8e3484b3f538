package com.lenovo.pay.service.apkcharge;

import android.widget.Toast;

import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.parameter.PayInfo;

/**
 * Runs on the UI thread after a new balance arrives. It pays when the balance covers the
 * feeItem price, and otherwise warns that the charge was not enough.
 */
final class BalanceCheckTask implements Runnable {
  final ApkChargeHandler owner;

  BalanceCheckTask(final ApkChargeHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.activity.refreshCashier();
    if (owner.activity.isCashBalanceUsed()) {
      // Example: balance 30 plus cashBalance 20 against 50 passes, so payment proceeds.
      if (PayInfo.getInstance().balance + PayInfo.getInstance().cashBalance >= owner.activity
          .feeItem.getPrice()) {
        owner.activity.pay(false);
      } else {
        Toast.makeText(
            owner.activity.activity,
            ResourceProxy.getString(owner.activity.activity,
                "com_lenovo_pay_error_insufficient_aftercharging_text"),
            Toast.LENGTH_LONG).show();
      }
    } else {
      if (PayInfo.getInstance().balance >= owner.activity.feeItem.getPrice()) {
        owner.activity.pay(false);
      } else {
        Toast.makeText(
            owner.activity.activity,
            ResourceProxy.getString(owner.activity.activity,
                "com_lenovo_pay_error_insufficient_aftercharging_text"),
            Toast.LENGTH_LONG).show();
      }
    }
  }
}
