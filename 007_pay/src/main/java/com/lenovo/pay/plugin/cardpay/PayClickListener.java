package com.lenovo.pay.plugin.cardpay;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.pay.mobile.ui.ConfirmDialog;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.InputUtil;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;

final class PayClickListener implements View.OnClickListener {
    final CardChargeView owner;

    PayClickListener(CardChargeView view) {
        this.owner = view;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty fields, configured
     * length ranges, type 0 fixed lengths and pairs, then patterns.
     */
    public final void onClick(View view) {
        ActivityUtils.hideSoftKeyboard(this.owner.container.host.activity);
        String text = InputUtil.getText(this.owner.cardNumInput);
        String text2 = InputUtil.getText(this.owner.cardPwdInput);
        // Card type 0 is checked against fixed card number / password length pairs instead of the configured ranges
        boolean z = this.owner.selectedType == 0;
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_pleast_input_id"), 0).show();
        } else if (TextUtils.isEmpty(text2)) {
            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_pleast_input_pwd"), 0).show();
        } else if ((text.length() < this.owner.cardNumMinLen || text.length() > this.owner.cardNumMaxLen) && !z) {
            Logger.debug("cardNum length: " + text.length() + " min " + this.owner.cardNumMinLen + " max " + this.owner.cardNumMaxLen);
            Toast.makeText(this.owner.container.host.activity, String.format(this.owner.container.host.activity.getResources().getString(ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_card_no_min_error_1")), new Object[]{Integer.valueOf(this.owner.cardNumMaxLen)}), 0).show();
        } else if ((text2.length() < this.owner.pwdMinLen || text2.length() > this.owner.pwdMaxLen) && !z) {
            Toast.makeText(this.owner.container.host.activity, String.format(this.owner.container.host.activity.getResources().getString(ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_card_pwd_min_error_1")), new Object[]{Integer.valueOf(this.owner.pwdMaxLen)}), 0).show();
        } else if (z && text.length() != 10 && text.length() != 16 && text.length() != 17) {
            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_error_cardno"), 0).show();
        } else if (z && text2.length() != 8 && text2.length() != 17 && text2.length() != 18 && text2.length() != 21) {
            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_error_cardpassword"), 0).show();
        } else if (!z || ((text.length() == 17 && text2.length() == 18) || ((text.length() == 10 && text2.length() == 8) || ((text.length() == 16 && text2.length() == 17) || (text.length() == 16 && text2.length() == 21))))) {
            if (this.owner.checkInput(this.owner.cardNumPattern, text, "卡号")) {
                if (this.owner.checkInput(this.owner.pwdPattern, text2, "密码")) {
                    this.owner.order.setCardId(text);
                    this.owner.order.setCardType(this.owner.selectedType + "");
                    this.owner.order.setCardPassword(text2);
                    // A non-numeric denomination string throws NumberFormatException here.
                    int parseInt = Integer.valueOf((String) this.owner.denoValues.get(this.owner.selectedDeno)).intValue();
                    // A card amount equal to the order fee is submitted without confirmation.
                    if (parseInt == this.owner.order.getFee()) {
                        this.owner.submitPay();
                    } else if (this.owner.isCardValueGreater(parseInt)) {
                        // If noFee is false, an amount that differs from the fee is refused with a
                        // toast.
                        if (this.owner.noFee) {
                            // Integer math truncates; e.g. card 100, fee 60, rate 5 gives
                            // 40*95/100 = 38 here and 40*5/100 = 2 as the fee part.
                            String str = StringUtil.formatAmount(((parseInt - this.owner.order.getFee()) * (100 - this.owner.container.host.currentMethod.getFeeRate())) / 100, "");
                            String str2 = StringUtil.formatAmount(((parseInt - this.owner.order.getFee()) * this.owner.container.host.currentMethod.getFeeRate()) / 100, "元");
                            String str3 = "";
                            // The fee tip is added only for a non-zero rate; otherwise the last
                            // format argument is empty.
                            if (this.owner.container.host.currentMethod.getFeeRate() != 0) {
                                str3 = String.format(this.owner.container.host.activity.getResources().getString(ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_fee_tip")), new Object[]{str2});
                            }
                            // Confirming sets the card amount as denomination before submitting;
                            // see ConfirmDialogCallback.
                            new ConfirmDialog(this.owner.container.host.activity).setContent(String.format(this.owner.container.host.activity.getResources().getString(ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_deno_fast_pay_fee")), new Object[]{StringUtil.formatAmount(parseInt, "元"), StringUtil.formatAmount(this.owner.order.getFee(), ""), str, str3})).preventCancel().preventCanceledOnTouchOutside().setSureListener(new ConfirmDialogCallback(this, parseInt)).show();
                        } else {
                            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_deno_no_charge_to_pay"), 0).show();
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_error_pwd_to_cardno"), 0).show();
        }
    }
}
