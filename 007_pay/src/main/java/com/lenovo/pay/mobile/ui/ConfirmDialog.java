/*
 * Two-button confirmation dialog with a fixed title, settable content, and sure and cancel
 * buttons. Each builder method returns the dialog for chaining until show(). At first the cancel
 * button only dismisses the dialog and the sure button has no listener. The setSure and setCancel
 * variants also relabel their button, and every listener passed in is first bound to this dialog,
 * so its click dismisses the dialog before onAction runs.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.lenovo.pay.mobile.util.ResourceUtil;

public final class ConfirmDialog {
    private TransparentDialog dialog;
    private TextView contentText;
    private View titleLayout;
    private TextView titleText;
    private Button sureButton;
    /**
     * Public, so code outside the class can change the cancel button directly.
     */
    public Button cancelButton;

    public ConfirmDialog(Activity context) {
        dialog = new TransparentDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtil.getLayout(context, "com_lenovo_pay_confirm_dlg"), null);
        dialog.setContentView(view);

        titleLayout = dialog.findViewById(ResourceUtil.getId(context, "layout_title"));
        // The title text view is looked up inside the title layout rather than in the whole
        // dialog.
        titleText = (TextView)titleLayout.findViewById(ResourceUtil.getId(context, "title_text"));
        contentText = (TextView)dialog.findViewById(ResourceUtil.getId(context, "dlg_tv"));
        sureButton = (Button)dialog.findViewById(ResourceUtil.getId(context, "dlg_sure"));
        cancelButton = (Button)dialog.findViewById(ResourceUtil.getId(context, "dlg_cancel"));

        // The value from ResourceUtil.getString is used as a string resource id here, so setText
        // loads the title text from resources.
        titleText.setText(ResourceUtil.getString(context, "com_lenovo_pay_dlg_title_text"));

        cancelButton.setOnClickListener(new ConfirmClickListener(this, dialog));
    }

    public final ConfirmDialog setContent(String content) {
        contentText.setText(content);
        return this;
    }
 
    public final ConfirmDialog setSureListener(DialogClickListener listener) {
        listener.setDialog(dialog);
        sureButton.setOnClickListener(listener);
        return this;
    }

    public final ConfirmDialog setSure(String button, DialogClickListener listener) {
        listener.setDialog(dialog);
        sureButton.setText(button);
        sureButton.setOnClickListener(listener);
        return this;
    }

    public final ConfirmDialog setCancelListener(DialogClickListener listener) {
        listener.setDialog(dialog);
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public final ConfirmDialog setCancel(String button, DialogClickListener listener) {
        listener.setDialog(dialog);
        cancelButton.setText(button);
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public final ConfirmDialog preventCancel() {
        dialog.setCancelable(false);
        return this;
    }

    public final void show() {
        dialog.show();
    }
    
    public final ConfirmDialog preventCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }
}
