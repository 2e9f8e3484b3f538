/*
 * Builds an Android Dialog from a layout that ResourceProxy finds by name, and offers chained
 * setters for its title, message and single button before show(). The constructor inflates the
 * view, applies the dialog theme and caches the three views. Every setter therefore assumes the
 * layout contains title_label, txt_message and btn_close. The button starts with a
 * CloseClickListener, and setButtonListener replaces it, so the order of calls decides which
 * listener is active.
 */
package com.lenovo.pay.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.utils.ResourceProxy;

public final class UpdateDialog {
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private Button closeButton;

    public UpdateDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceProxy.getLayout(context, "com_lenovo_pay_message_update_dlg"), (ViewGroup)null);
        this.dialog = new Dialog(context, ResourceProxy.getStyle(context, "com_lenovo_pay_theme_dialog"));
        this.dialog.setContentView(view);
        // android.R.color.transparent
        this.dialog.getWindow().setBackgroundDrawableResource(17170445);
        this.titleView = (TextView)this.dialog.findViewById(ResourceProxy.getId(context, "title_label"));
        this.messageView = (TextView)this.dialog.findViewById(ResourceProxy.getId(context, "txt_message"));
        this.closeButton = (Button)this.dialog.findViewById(ResourceProxy.getId(context, "btn_close"));
        // This is the button's action until setButtonListener replaces it, and CloseClickListener
        // gets both this wrapper and the dialog it closes.
        this.closeButton.setOnClickListener(new CloseClickListener(this, this.dialog));
    }

    public final UpdateDialog setTitle(String title) {
        this.titleView.setText(title);
        return this;
    }

    public final UpdateDialog setMessage(String message) {
        this.messageView.setText(message);
        return this;
    }

    public final UpdateDialog setButtonText(String text) {
        this.closeButton.setText(text);
        return this;
    }

    public final UpdateDialog setButtonListener(DialogClickListener listener) {
        // The wrapped Dialog is handed to the listener before the listener is attached, and that
        // listener then replaces the one set in the constructor.
        listener.setDialog(this.dialog);
        this.closeButton.setOnClickListener(listener);
        return this;
    }

    public final void show() {
        this.dialog.show();
    }

    public final UpdateDialog setCancelable(boolean cancelable) {
        this.dialog.setCancelable(cancelable);
        return this;
    }

    public final UpdateDialog disableCancelOnTouchOutside() {
        this.dialog.setCanceledOnTouchOutside(false);
        return this;
    }
}
