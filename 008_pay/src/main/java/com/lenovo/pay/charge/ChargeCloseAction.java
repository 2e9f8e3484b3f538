/*
 * Close listener for the code 220 dialog in PayResultCallback. Confirming ends the flow by showing
 * payment success on the cashier.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.core.listener.DismissClickListener;

final class ChargeCloseAction extends DismissClickListener {
  final PayResultCallback owner;
  
  ChargeCloseAction(PayResultCallback paramPayResultCallback) {
  	owner = paramPayResultCallback;
  }
  
  @Override
  public final void onConfirm() {
  	owner.cashier.showPaySuccess();
  }
}
