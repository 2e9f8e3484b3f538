/*
 * Checks the trimmed phone, then disables the get-code button, clears any old code, remembers the
 * phone and requests a new code.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

/**
 * 验证码获取
 */
final class GetCodeClickListener implements View.OnClickListener {

    final CardInfoForm form;

    GetCodeClickListener(CardInfoForm cardInfoForm) {
        form = cardInfoForm;
    }

    public final void onClick(View view) {
        String phone = form.phoneEdit.getText().toString().trim();
        if (!form.validatePhone(phone)) {
            // An invalid phone leaves the button and the fields untouched.
            return;
        }
        form.getCodeButton.setEnabled(false);
        form.codeEdit.setText("");
        form.boundPhone = phone;
        CardInfoForm.requestVerifyCode(form, phone);
    }
}
