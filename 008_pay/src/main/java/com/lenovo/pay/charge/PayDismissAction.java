/*
 * Close listener for the fallback error dialog in PayResultCallback. Its onConfirm adds nothing,
 * so the cashier is not told of the outcome.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.core.listener.DismissClickListener;

final class PayDismissAction extends DismissClickListener {
	final PayResultCallback owner;
	
  PayDismissAction(PayResultCallback paramPayResultCallback) {
  	owner = paramPayResultCallback;
  }
  
  @Override
  public final void onConfirm() {}
}
