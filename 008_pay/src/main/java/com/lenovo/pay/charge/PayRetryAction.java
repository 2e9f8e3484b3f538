/*
 * Close listener for the code 9 dialog in PayResultCallback. Confirming shows payment failure on
 * the cashier.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.core.listener.DismissClickListener;

final class PayRetryAction extends DismissClickListener {
	final PayResultCallback owner;
	
  PayRetryAction(PayResultCallback paramPayResultCallback) {
  	owner = paramPayResultCallback;
  }
  
  @Override
  public final void onConfirm() {
  	owner.cashier.showPayFailure();
  }
}
