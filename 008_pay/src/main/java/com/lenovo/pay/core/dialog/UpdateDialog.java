/*
 * Builds a one-button message dialog from resources looked up by name. Its chained setters for
 * title, message, button label and listener each return the same instance, and show is called
 * last. A listener given to setCloseListener receives the underlying Dialog, so its click
 * dismisses the dialog before onConfirm runs.
 */
package com.lenovo.pay.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.core.listener.DismissClickListener;

public final class UpdateDialog
{
  private Button closeButton;
  private Dialog dialog;
  private TextView messageView;
  private TextView titleView;

  /**
   * The layout must contain views with the ids title_label, txt_message and btn_close, because the
   * casts and the listener call below depend on them.
   */
  public UpdateDialog(Context ctx)
  {
    View contentView = LayoutInflater.from(ctx).inflate(ResourceLookup.getLayout(ctx, "com_lenovo_pay_message_update_dlg"), null);
    dialog = new Dialog(ctx, ResourceLookup.getStyle(ctx, "com_lenovo_pay_theme_dialog"));
    dialog.setContentView(contentView);
    dialog.getWindow().setBackgroundDrawableResource(17170445);
    titleView = ((TextView)dialog.findViewById(ResourceLookup.getId(ctx, "title_label")));
    messageView = ((TextView)dialog.findViewById(ResourceLookup.getId(ctx, "txt_message")));
    closeButton = ((Button)dialog.findViewById(ResourceLookup.getId(ctx, "btn_close")));
    // A default listener is set here, and setCloseListener replaces it.
    closeButton.setOnClickListener(new CloseClickListener(this, dialog));
  }

  public final UpdateDialog setTitle(String title)
  {
    titleView.setText(title);
    return this;
  }

  public final UpdateDialog setMessage(String msg)
  {
    messageView.setText(msg);
    return this;
  }

  /**
   * Changes only the label; the click listener stays as it is.
   */
  public final UpdateDialog setCloseText(String txt)
  {
    closeButton.setText(txt);
    return this;
  }

  public final UpdateDialog setCloseListener(DismissClickListener listener)
  {
    listener.setDialog(dialog);
    closeButton.setOnClickListener(listener);
    return this;
  }

  public final void show()
  {
    dialog.show();
  }
  
  /**
   * Disables cancelling through the back key.
   */
  public final UpdateDialog setNotCancelable()
  {
      dialog.setCancelable(false);
      return this;
  }
  
  public final UpdateDialog setNotCanceledOnOutsideTouch()
  {
      dialog.setCanceledOnTouchOutside(false);
      return this;
  }
}
