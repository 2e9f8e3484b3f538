/*
 * Fluent wrapper over TwoButtonDialog that hides the cancel button when it is built. Only
 * showCancelButton makes that button visible again. setAction, setPositiveListener and setListener
 * all end on setSureListener, so whichever is used, the action belongs to the sure button.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.view.View;

/**
 * 010's message dialog, built on the cashier's TwoButtonDialog (which lays out its title and both
 * buttons when it is made): only the sure button shows until showCancelButton is called.
 */
public class MessageDialog
{
  private final TwoButtonDialog dialog;

  public MessageDialog(Activity activity)
  {
    dialog = new TwoButtonDialog(activity);
    // Hidden at construction, so a chain without showCancelButton always shows a single button.
    dialog.cancelButton.setVisibility(View.GONE);
  }

  public MessageDialog setMessage(String message)
  {
    dialog.setMessage(message);
    return this;
  }

  public MessageDialog initTitle()
  {
    return this;
  }

  public MessageDialog initButtons()
  {
    return this;
  }

  public MessageDialog setSingleButton()
  {
    // Hides the cancel button again, undoing an earlier showCancelButton in the same chain.
    dialog.cancelButton.setVisibility(View.GONE);
    return this;
  }

  public MessageDialog showConfirmButton()
  {
    return this;
  }

  public MessageDialog showCancelButton()
  {
    dialog.cancelButton.setVisibility(View.VISIBLE);
    return this;
  }

  public MessageDialog setNotCancelable()
  {
    // disableCancel on the wrapped dialog.
    dialog.disableCancel();
    return this;
  }

  public MessageDialog setAction(DialogAction action)
  {
    // setPositiveListener and setListener both delegate here.
    dialog.setSureListener(action);
    return this;
  }

  public MessageDialog setPositiveListener(DialogAction action)
  {
    return setAction(action);
  }

  public MessageDialog setListener(DialogAction action)
  {
    return setAction(action);
  }

  public void show()
  {
    dialog.show();
  }
}
