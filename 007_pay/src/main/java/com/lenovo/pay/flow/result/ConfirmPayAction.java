/*
 * Dialog click listener that, when pressed, tells the owning CardPayResultHandler's session to
 * finish the payment flow as a success.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class ConfirmPayAction
        extends DialogClickListener
{
  final CardPayResultHandler owner;

  ConfirmPayAction(CardPayResultHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    this.owner.session.finishWithSuccess();
  }
}
