/*
 * Base click listener for the dialogs: a click first dismisses the bound dialog and then calls the
 * subclass's onAction.
 */
package com.lenovo.pay.mobile.ui;

import android.view.View;

/**
 * 抽象点击监听器弹出对话框.
 * <p />
 * 点击时先关闭对话框, 然后调用<b><i>onAction()</i></b>.
 */

public abstract class DialogClickListener implements View.OnClickListener {

    private TransparentDialog dialog;

    public DialogClickListener(TransparentDialog modal) {
        this.dialog = modal;
    }

    public DialogClickListener() {
    }

    /**
     * Must be called before any click if the no-argument constructor was used, since onClick
     * dismisses this dialog.
     */
    public final void setDialog(TransparentDialog dialog) {
        this.dialog = dialog;
    }
    
    public void onClick(View v) {
        dialog.dismiss();
        onAction();
    }

    public abstract void onAction();
}
