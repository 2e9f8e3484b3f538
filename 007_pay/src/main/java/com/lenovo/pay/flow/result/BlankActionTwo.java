/*
 * Dialog click listener holding a RechargeResultHandler; its onAction override does nothing when
 * the button is pressed.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class BlankActionTwo
  extends DialogClickListener
{
  final RechargeResultHandler owner;

  BlankActionTwo(RechargeResultHandler owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onAction() {}
}
