/*
 * Maps DialogButtonListener's onConfirm onto onAction. onConfirm is final, so subclasses can only
 * supply onAction.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

/**
 * A dialog button's action under the name 010's pages use: the cashier's DialogButtonListener,
 * which dismisses the dialog, then runs onAction.
 */
public abstract class DialogAction extends DialogButtonListener
{
  public abstract void onAction();

  @Override
  public final void onConfirm()
  {
    onAction();
  }
}
