/*
 * Dialog click listener that calls dismissLoading on the owning CardPayResultHandler when its
 * button is pressed.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class PayRetryAction
  extends DialogClickListener
{
  final CardPayResultHandler owner;

  PayRetryAction(CardPayResultHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    this.owner.dismissLoading();
  }
}
