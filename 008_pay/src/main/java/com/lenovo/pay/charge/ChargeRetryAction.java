/*
 * Close listener for the code 331 dialog in PayResultCallback. Confirming shows payment failure on
 * the cashier.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.core.listener.DismissClickListener;

final class ChargeRetryAction extends DismissClickListener {
	final PayResultCallback owner;
	
  ChargeRetryAction(PayResultCallback paramPayResultCallback) {
  	owner = paramPayResultCallback;
  }
  
  @Override
  public final void onConfirm() {
  	owner.cashier.showPayFailure();
  }
}
