package com.lenovo.pay.mobile.cardpay.confirm;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.ResourceUtil;

/**
 * 点击支付
 */
final class PayClickListener2 implements OnClickListener {
    final GameCardPage cashier;

    PayClickListener2(GameCardPage cashier) {
        this.cashier = cashier;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, so it is gone even when a check below stops with a toast.
        ActivityUtils.hideKeyboard(cashier.container.host.activity);
        String cardNo = cashier.cardNumInput.getText().toString().trim();
        String cardPwd = cashier.cardPwdInput.getText().toString().trim();
        // Unlike card number and password, the denomination text is not trimmed.
        String amountYuan = cashier.denomInput.getText().toString();

        // When the custom amount field lacks focus, the selected preset wins, with its unit
        // stripped: "50元" becomes "50".
        if (!cashier.denomInputFocused) {
            amountYuan = ((String) cashier.denomOptions.get(cashier.selectedIndex)).replace("元", "");
        }

        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(cashier.container.host.activity, ResourceUtil.getStringId(cashier.container.host.activity,"com_lenovo_pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cardPwd)) {
            Toast.makeText(cashier.container.host.activity, ResourceUtil.getStringId(cashier.container.host.activity,"com_lenovo_pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
            return;
        }

        // After trimming, the card number needs at least 9 characters and the password at least 8.
        // The limit is formatted into the message.
        final int MIN_CARDNO_LEN = 9;
        if (cardNo.length() < MIN_CARDNO_LEN) {
            String temp = cashier.container.host.activity.getResources().getString(ResourceUtil.getStringId(cashier.container.host.activity,"com_lenovo_pay_card_no_min_error"));
            String msg = String.format(temp, MIN_CARDNO_LEN);
            Toast.makeText(cashier.container.host.activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        final int MIN_PWD_LEN = 8;
        if (cardPwd.length() < MIN_PWD_LEN) {
            String temp = cashier.container.host.activity.getResources().getString(ResourceUtil.getStringId(cashier.container.host.activity,"com_lenovo_pay_card_pwd_min_error"));
            String msg = String.format(temp, MIN_PWD_LEN);
            Toast.makeText(cashier.container.host.activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only custom input gets the separate empty-amount message. Preset amounts go straight to
        // isValidAmount.
        if (cashier.denomInputFocused && TextUtils.isEmpty(amountYuan)) {
            Toast.makeText(cashier.container.host.activity, ResourceUtil.getStringId(cashier.container.host.activity,"com_lenovo_pay_input_amount_null_error"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!cashier.isValidAmount(amountYuan)) {
            Toast.makeText(cashier.container.host.activity, ResourceUtil.getStringId(cashier.container.host.activity,"com_lenovo_pay_input_correct_deno"), Toast.LENGTH_SHORT).show();
            return;
        }
        cashier.cardNo = cardNo;
        cashier.cardPwd = cardPwd;
        cashier.amountYuan = amountYuan;

        cashier.submitCharge();
    }
}
