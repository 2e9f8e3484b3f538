/*
 * Fluent wrapper over PayChannelDialog in which each step forwards to the wrapped dialog and
 * returns this. A caller chains the title, the cancel flag and the two options, then calls show.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.text.Spanned;

/**
 * 010's two-option chooser (client or web pay), built on the cashier's PayChannelDialog (which
 * lays out its title and both option buttons when it is made).
 */
public class ChoiceDialog
{
  private final PayChannelDialog dialog;

  public ChoiceDialog(Activity activity)
  {
    dialog = new PayChannelDialog(activity);
  }

  public ChoiceDialog setTitle(String title)
  {
    dialog.setMessage(title);
    return this;
  }

  /**
   * Leaves the dialog unchanged and returns this.
   */
  public ChoiceDialog init()
  {
    return this;
  }

  public ChoiceDialog applyStyle()
  {
    // applyStyle's only effect is enableCancel, unlike ConfirmDialog.applyStyle, which disables
    // it.
    dialog.enableCancel();
    return this;
  }

  public ChoiceDialog setFirstOption(Spanned text, DialogAction action)
  {
    // The first option goes on PayChannelDialog's sure button and the second on its cancel button.
    dialog.setSureButton(text, action);
    return this;
  }

  public ChoiceDialog setSecondOption(Spanned text, DialogAction action)
  {
    dialog.setCancelButton(text, action);
    return this;
  }

  public void show()
  {
    dialog.show();
  }
}
