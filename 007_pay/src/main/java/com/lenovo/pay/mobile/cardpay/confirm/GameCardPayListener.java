/*
 * Reads the card number, password and amount from the game card page's inputs, checks them in a
 * fixed order and shows a toast for the first problem. Only when every check passes are the values
 * copied to the page and submitCharge called. A failed check leaves the page's earlier values
 * untouched.
 */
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
final class GameCardPayListener implements OnClickListener {
    /**
     * Supplies the inputs, the amount options and the selection state, and receives the checked
     * values.
     */
    final GameCardPage page;

    GameCardPayListener(GameCardPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, so it is gone even when a check below stops with a toast.
        ActivityUtils.hideKeyboard(page.container.host.activity);
        String cardNo = page.cardNumInput.getText().toString().trim();
        String cardPwd = page.cardPwdInput.getText().toString().trim();
        // Unlike card number and password, the denomination text is not trimmed.
        String amountYuan = page.denomInput.getText().toString();

        // When the custom amount field lacks focus, the selected preset wins, with its unit
        // stripped: "50元" becomes "50".
        if (!page.denomInputFocused) {
            // selectedIndex must point into denomOptions, whose entries are strings.
            amountYuan = ((String) page.denomOptions.get(page.selectedIndex)).replace("元", "");
        }

        // Empty checks run before length checks, so an empty number gets its own message instead
        // of the length one.
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(page.container.host.activity, ResourceUtil.getStringId(page.container.host.activity,"com_lenovo_pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cardPwd)) {
            Toast.makeText(page.container.host.activity, ResourceUtil.getStringId(page.container.host.activity,"com_lenovo_pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
            return;
        }

        // After trimming, the card number needs at least 9 characters and the password at least 8.
        // The limit is formatted into the message.
        final int MIN_CARDNO_LEN = 9;
        // Example: "12345678" has 8 characters, so the toast shows the limit 9 and nothing is
        // submitted.
        if (cardNo.length() < MIN_CARDNO_LEN) {
            String temp = page.container.host.activity.getResources().getString(ResourceUtil.getStringId(page.container.host.activity,"com_lenovo_pay_card_no_min_error"));
            String msg = String.format(temp, MIN_CARDNO_LEN);
            Toast.makeText(page.container.host.activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        final int MIN_PWD_LEN = 8;
        if (cardPwd.length() < MIN_PWD_LEN) {
            String temp = page.container.host.activity.getResources().getString(ResourceUtil.getStringId(page.container.host.activity,"com_lenovo_pay_card_pwd_min_error"));
            String msg = String.format(temp, MIN_PWD_LEN);
            Toast.makeText(page.container.host.activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only custom input gets the separate empty-amount message. Preset amounts go straight to
        // isValidAmount.
        if (page.denomInputFocused && TextUtils.isEmpty(amountYuan)) {
            Toast.makeText(page.container.host.activity, ResourceUtil.getStringId(page.container.host.activity,"com_lenovo_pay_input_amount_null_error"), Toast.LENGTH_SHORT).show();
            return;
        }

        // Any amount it rejects, typed or preset, gets the same correct-denomination toast.
        if (!page.isValidAmount(amountYuan)) {
            Toast.makeText(page.container.host.activity, ResourceUtil.getStringId(page.container.host.activity,"com_lenovo_pay_input_correct_deno"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored only now, after all checks, so submitCharge is reached with a fully checked set.
        page.cardNo = cardNo;
        page.cardPwd = cardPwd;
        page.amountYuan = amountYuan;

        page.submitCharge();
    }
}
