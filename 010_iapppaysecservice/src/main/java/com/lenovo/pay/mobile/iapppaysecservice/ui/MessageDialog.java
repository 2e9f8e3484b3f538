package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;

/**
 * 010's one-button message dialog, built on the cashier's OneButtonDialog (which lays out its
 * title and sure button when it is made).
 */
public class MessageDialog
{
  private final OneButtonDialog dialog;

  public MessageDialog(Activity activity)
  {
    dialog = new OneButtonDialog(activity);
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
    return this;
  }

  public MessageDialog setNotCancelable()
  {
    dialog.disableCancel();
    return this;
  }

  public MessageDialog setAction(DialogAction action)
  {
    dialog.setSureListener(action);
    return this;
  }

  public MessageDialog setPositiveListener(DialogAction action)
  {
    return setAction(action);
  }

  public void show()
  {
    dialog.show();
  }
}
