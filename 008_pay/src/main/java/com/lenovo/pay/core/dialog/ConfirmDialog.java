/*
 * Builds a two-button confirmation dialog from a layout, style and view ids looked up by name
 * through ResourceLookup. Its chained setters each return the same instance, so a caller can
 * configure it in one expression and then call show. Each listener passed in is first handed the
 * underlying Dialog, so a click on its button dismisses the dialog before the listener's onConfirm
 * runs.
 */
package com.lenovo.pay.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.core.listener.DismissClickListener;

public final class ConfirmDialog
{
  public Button cancelButton;
  private Button confirmButton;
  private Dialog dialog;
  private TextView messageView;
  private TextView titleView;

  public ConfirmDialog(Activity activity)
  {
    View contentView = LayoutInflater.from(activity).inflate(ResourceLookup.getLayout(activity, "com_lenovo_pay_confirm_dlg"), null);
    dialog = new Dialog(activity, ResourceLookup.getStyle(activity, "com_lenovo_pay_theme_dialog"));
    dialog.setContentView(contentView);
    dialog.getWindow().setBackgroundDrawableResource(17170445);
    titleView = ((TextView)dialog.findViewById(ResourceLookup.getId(activity, "title_label")));
    messageView = ((TextView)dialog.findViewById(ResourceLookup.getId(activity, "txt_message")));
    confirmButton = ((Button)dialog.findViewById(ResourceLookup.getId(activity, "btn_confirm")));
    cancelButton = ((Button)dialog.findViewById(ResourceLookup.getId(activity, "btn_cancel")));
    // The cancel button gets a default listener here, and setCancelListener replaces it.
    cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
  }

  public final ConfirmDialog setMessage(String message)
  {
    messageView.setText(message);
    return this;
  }

  /**
   * Sets both the label and the click listener, while setConfirmListener sets only the listener
   * and keeps the label from the layout.
   */
  public final ConfirmDialog setConfirmButton(String text, DismissClickListener listener)
  {
    listener.setDialog(dialog);
    confirmButton.setText(text);
    confirmButton.setOnClickListener(listener);
    return this;
  }

  public final ConfirmDialog setConfirmListener(DismissClickListener listener)
  {
    listener.setDialog(dialog);
    confirmButton.setOnClickListener(listener);
    return this;
  }

  public final ConfirmDialog setCancelListener(DismissClickListener listener)
  {
    listener.setDialog(dialog);
    cancelButton.setOnClickListener(listener);
    return this;
  }

  /**
   * Turns off cancelling with the back key.
   */
  public final ConfirmDialog setNotCancelable()
  {
    dialog.setCancelable(false);
    return this;
  }

  public final ConfirmDialog setNotCanceledOnOutsideTouch()
  {
    dialog.setCanceledOnTouchOutside(false);
    return this;
  }

  public final void show()
  {
    dialog.show();
  }
}
