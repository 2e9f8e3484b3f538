/*
 * Fluent wrapper over TwoButtonDialog. Only setMessage, the listener and button setters,
 * applyStyle and show reach the wrapped dialog; the other chain steps return this without changing
 * it. Callers chain the steps they need and call show last.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;

/**
 * 010's two-button confirm dialog, built on the cashier's TwoButtonDialog (which lays out its title
 * and both buttons when it is made).
 */
public class ConfirmDialog
{
  private final TwoButtonDialog dialog;

  public ConfirmDialog(Activity activity)
  {
    dialog = new TwoButtonDialog(activity);
  }

  public ConfirmDialog setMessage(String message)
  {
    dialog.setMessage(message);
    return this;
  }

  public ConfirmDialog initTitle()
  {
    return this;
  }

  public ConfirmDialog initButtons()
  {
    return this;
  }

  public ConfirmDialog setPositiveListener(DialogAction action)
  {
    // setPositiveListener, setOnConfirmListener and setPositiveButton all target the sure button,
    // and the button form also sets its text.
    dialog.setSureListener(action);
    return this;
  }

  public ConfirmDialog setNegativeListener(DialogAction action)
  {
    dialog.setCancelListener(action);
    return this;
  }

  public ConfirmDialog init()
  {
    return this;
  }

  public ConfirmDialog applyStyle()
  {
    // Calls disableCancel on the wrapped dialog, the opposite of ChoiceDialog.applyStyle.
    dialog.disableCancel();
    return this;
  }

  public ConfirmDialog setPositiveButton(String text, DialogAction action)
  {
    dialog.setSureButton(text, action);
    return this;
  }

  public ConfirmDialog setNegativeButton(String text, DialogAction action)
  {
    // The negative action and text go on the cancel button.
    dialog.setCancelButton(text, action);
    return this;
  }

  public ConfirmDialog showConfirmButton()
  {
    return this;
  }

  public ConfirmDialog showCancelButton()
  {
    return this;
  }

  public ConfirmDialog addCancelButton()
  {
    return this;
  }

  public ConfirmDialog addConfirmButton()
  {
    return this;
  }

  public ConfirmDialog setOnConfirmListener(DialogAction action)
  {
    // Routes to setPositiveListener, so the action lands on the sure listener.
    return setPositiveListener(action);
  }

  public void show()
  {
    dialog.show();
  }
}
