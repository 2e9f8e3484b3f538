/*
 * Handles the confirm button, and nothing is sent until the agreement box has set form.ready. With
 * phone verification on, the trimmed code and phone are checked by checkCardForm and submitPay
 * receives null. Otherwise the trimmed phone number goes to submitPay without checks.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

/**
 * 主页面确认按钮点击事件
 */
final class PayClickListener implements View.OnClickListener
{

    final CardInfoForm form;

    PayClickListener(CardInfoForm cardInfoForm)
    {
        form = cardInfoForm;
    }

    public final void onClick(View view)
    {
        if(!form.ready)
        {
            form.showToast("fastpay_pay_select_protocol");
            return;
        }
        if(form.verifyPhoneEnabled)
        {
            String verifyCode = form.codeEdit.getText().toString().trim();
            String bankPhone = form.phoneEdit.getText().toString().trim();
            if(CardInfoForm.checkCardForm(form, verifyCode, bankPhone))
            {
                CardInfoForm.submitPay(form, null);
            }
        } else
        {
            String bankPhone = form.phoneEdit.getText().toString().trim();
            CardInfoForm.submitPay(form, bankPhone);
        }
    }
}
