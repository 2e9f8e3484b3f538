/*
 * Dialog click listener holding a CardPayResultHandler; its onAction override does nothing when
 * the button is pressed.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class BlankErrorAction
  extends DialogClickListener
{
  final CardPayResultHandler owner;

  BlankErrorAction(CardPayResultHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAction() {}
}
