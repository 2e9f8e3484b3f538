/*
 * Builds and shows a dialog with a title, a content heading, scrollable content text and two
 * buttons, all inflated from a layout looked up by name through ResourceUtil. Each setter writes
 * into a view found in the constructor and returns the builder, so calls can be chained before
 * show(). The know button gets a listener in the constructor whose click only dismisses the
 * dialog. The charge button does nothing until setChargeListener attaches a listener.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.lenovo.pay.mobile.util.ResourceUtil;

public final class ActivityDialogBuilder {
    private TransparentDialog dialog;
    private TextView titleText;
    private TextView contentTitleText;
    private TextView contentText;
    private Button chargeButton;
    private Button knowButton;

    public ActivityDialogBuilder(Activity context) {
        dialog = new TransparentDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtil.getLayout(context, "com_lenovo_pay_activity_dlg"), null);
        dialog.setContentView(view);

        titleText = (TextView) dialog.findViewById(ResourceUtil.getId(context, "activity_title"));
        contentTitleText = (TextView) dialog.findViewById(ResourceUtil.getId(context, "activity_content_title"));
        contentText = (TextView)dialog.findViewById(ResourceUtil.getId(context, "activity_content_tv"));
        // Lets content longer than the text view scroll inside it instead of being cut off.
        contentText.setMovementMethod(new ScrollingMovementMethod());
        chargeButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "charge_btn"));
        knowButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "know_btn"));
        knowButton.setOnClickListener(new ActivityDialogClickListener(this, dialog));
    }

    public final ActivityDialogBuilder setTitle(String title) {
        titleText.setText(title);
        return this;
    }
    
    public final ActivityDialogBuilder setContentTitle(String title) {
        contentTitleText.setText(title);
        return this;
    }
    public final ActivityDialogBuilder setContent(String content) {
        contentText.setText(content);
        return this;
    }
    /**
     * The listener is bound to this dialog first, so its click dismisses this dialog before its
     * onAction runs. A listener made with the no-argument constructor has no dialog until then.
     */
    public final ActivityDialogBuilder setChargeListener(DialogClickListener listener) {
        listener.setDialog(dialog);
        chargeButton.setOnClickListener(listener);
        return this;
    }

    public final void show() {
        dialog.show();
    }
    
    public final ActivityDialogBuilder preventCancel() {
        dialog.setCancelable(false);
        return this;
    }
    
    public final ActivityDialogBuilder preventCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }
}
