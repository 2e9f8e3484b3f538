/*
 * Single-button message dialog with a fixed title, content set from a string or a string resource,
 * and a sure button that by default only dismisses it. Builder methods return the dialog for
 * chaining before show(). Some are aliases: setContent(int) and setMessage forward to
 * setContentResId, and withoutCancel forwards to preventCancel. setSureListener binds the given
 * listener to this dialog before attaching it, so the click dismisses the dialog before onAction
 * runs.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.lenovo.pay.mobile.util.ResourceUtil;

public final class MessageDialog {

    private TransparentDialog dialog;
    private TextView contentText;
    private View titleLayout;
    private TextView titleText;
    private Button sureButton;

    public MessageDialog(Activity context) {
        dialog = new TransparentDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtil.getLayout(context, "com_lenovo_pay_message_dlg"), null);
        dialog.setContentView(view);

        titleLayout = dialog.findViewById(ResourceUtil.getId(context, "layout_title"));
        titleText = (TextView)titleLayout.findViewById(ResourceUtil.getId(context, "title_text"));
        contentText = (TextView)dialog.findViewById(ResourceUtil.getId(context, "dlg_tv"));
        sureButton = (Button)dialog.findViewById(ResourceUtil.getId(context, "dlg_sure"));

        // ResourceUtil.getString yields a resource id here, and setText loads the title text from
        // it.
        titleText.setText(ResourceUtil.getString(context, "com_lenovo_pay_dlg_title_text"));

        sureButton.setOnClickListener(new MessageClickListener(this, dialog));

    }

    public final MessageDialog setContent(String content) {
        contentText.setText(content);
        return this;
    }
    
    public final MessageDialog setContentResId(int resId) {
        contentText.setText(resId);
        return this;
    }

    public final MessageDialog setContent(int resId) {
        return setContentResId(resId);
    }

    public final MessageDialog setMessage(int resId) {
        return setContentResId(resId);
    }

    /**
     * GONE removes the title row from the layout, so the content moves up instead of leaving a
     * gap.
     */
    public final MessageDialog withoutTitle() {
        titleLayout.setVisibility(View.GONE);
        return this;
    }

    public final MessageDialog withoutCancel() {
        return preventCancel();
    }

    public final MessageDialog setSureListener(DialogClickListener listener) {
        listener.setDialog(dialog);
        sureButton.setOnClickListener(listener);
        return this;
    }

    public final void show() {
        dialog.show();
    }

    public final MessageDialog preventCancel() {
        dialog.setCancelable(false);
        return this;
    }
    
    public final MessageDialog preventCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }
    
    /**
     * setCompoundDrawables does not size the drawable itself, so its bounds are set first from its
     * minimum size. It is placed as the left drawable, despite the parameter name.
     */
    public final MessageDialog setContentDrawable(Drawable top) {
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        contentText.setCompoundDrawables(top, null, null, null);
        return this;
    }
}
