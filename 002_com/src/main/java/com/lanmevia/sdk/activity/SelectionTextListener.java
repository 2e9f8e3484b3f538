/*
 * Receives text from the custom keyboard and writes it into the CVV2 field. The cursor is moved to
 * the end so the field shows the whole value; value must not be null.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.keyboard.KeyboardCallback;

/**
 * 键盘回调方法，赋值输入框
 */
final class SelectionTextListener implements KeyboardCallback {

    final CardInfoForm form;

    SelectionTextListener(CardInfoForm cardInfoForm) {
        form = cardInfoForm;
    }

    public final void onTextChanged(String value) {
        form.cvv2Edit.setText(value.toString());
        form.cvv2Edit.setSelection(value.length());
    }
}
