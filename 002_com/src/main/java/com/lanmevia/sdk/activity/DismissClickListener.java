/*
 * Closes the form's dialog when the close button inside that popup is tapped, so form.dialog must
 * already exist.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

/**
 * 弹窗内部消失按钮点击事件
 */
final class DismissClickListener implements View.OnClickListener {

    final CardInfoForm form;

    DismissClickListener(CardInfoForm cardInfoForm) {
        form = cardInfoForm;
    }

    public final void onClick(View view) {
        form.dialog.dismiss();
    }
}
