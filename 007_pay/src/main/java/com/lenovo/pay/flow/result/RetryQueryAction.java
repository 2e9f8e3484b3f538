package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

/**
 * Dialog click listener that calls onLoadFailed on the owning CardPayResultHandler's session when
 * its button is pressed.
 */
final class RetryQueryAction
  extends DialogClickListener
{
  final CardPayResultHandler owner;

  RetryQueryAction(CardPayResultHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    this.owner.session.onLoadFailed();
  }
}
