/*
 * A click listener that dismisses its dialog and then runs the subclass's onConfirm.
 */
package com.lenovo.pay.core.listener;

import android.app.Dialog;
import android.view.View;

public abstract class DismissClickListener
  implements android.view.View.OnClickListener
{
  private Dialog dialog;

  public DismissClickListener()
  {
  }

  public DismissClickListener(Dialog dialog)
  {
    this.dialog = dialog;
  }

  public final void setDialog(Dialog dialog)
  {
    this.dialog = dialog;
  }

  /**
   * The dialog must be set first, through the constructor or setDialog.
   */
  public void onClick(View v)
  {
    dialog.dismiss();
    onConfirm();
  }

  public abstract void onConfirm();
}
