/*
 * Confirm listener of the low-version dialog. Its onConfirm adds no action of its own.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.core.listener.DismissClickListener;

final class LowVersionCancelAction extends DismissClickListener {
  final ChargeInfoCallback owner;
  
  LowVersionCancelAction(ChargeInfoCallback callback) {
  	owner = callback;
  }
  
  @Override
  public final void onConfirm() {}
}
