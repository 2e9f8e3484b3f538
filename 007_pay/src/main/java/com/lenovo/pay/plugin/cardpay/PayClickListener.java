/*
 * Validates the card number and password from the owning view and starts a card payment. Checks
 * run in order and stop at the first failure, which is shown as a toast: empty fields first, then
 * lengths, then checkInput patterns. When all pass, the order gets the card id, type and password.
 * The selected denomination's value then decides the next step: if it equals the fee, payment is
 * submitted at once. If isCardValueGreater holds, a confirm dialog or refusal toast follows.
 * Otherwise nothing more happens.
 */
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

    public final void onClick(View view) {
        ActivityUtils.hideSoftKeyboard(this.owner.container.host.activity);
        String cardNo = InputUtil.getText(this.owner.cardNumInput);
        String cardPwd = InputUtil.getText(this.owner.cardPwdInput);
        // Card type 0 is checked against fixed card number / password length pairs instead of the configured ranges
        boolean isSzxCard = this.owner.selectedType == 0;
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cardPwd)) {
            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
        } else if ((cardNo.length() < this.owner.cardNumMinLen || cardNo.length() > this.owner.cardNumMaxLen) && !isSzxCard) {
            Logger.debug("cardNum length: " + cardNo.length() + " min " + this.owner.cardNumMinLen + " max " + this.owner.cardNumMaxLen);
            Toast.makeText(this.owner.container.host.activity, String.format(this.owner.container.host.activity.getResources().getString(ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_card_no_min_error_1")), new Object[]{Integer.valueOf(this.owner.cardNumMaxLen)}), Toast.LENGTH_SHORT).show();
        } else if ((cardPwd.length() < this.owner.pwdMinLen || cardPwd.length() > this.owner.pwdMaxLen) && !isSzxCard) {
            Toast.makeText(this.owner.container.host.activity, String.format(this.owner.container.host.activity.getResources().getString(ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_card_pwd_min_error_1")), new Object[]{Integer.valueOf(this.owner.pwdMaxLen)}), Toast.LENGTH_SHORT).show();
        } else if (isSzxCard && cardNo.length() != 10 && cardNo.length() != 16 && cardNo.length() != 17) {
            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_error_cardno"), Toast.LENGTH_SHORT).show();
        } else if (isSzxCard && cardPwd.length() != 8 && cardPwd.length() != 17 && cardPwd.length() != 18 && cardPwd.length() != 21) {
            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
        } else if (!isSzxCard || ((cardNo.length() == 17 && cardPwd.length() == 18) || ((cardNo.length() == 10 && cardPwd.length() == 8) || ((cardNo.length() == 16 && cardPwd.length() == 17) || (cardNo.length() == 16 && cardPwd.length() == 21))))) {
            // The label is passed for checkInput's message. The password is only checked after the
            // number passes.
            if (this.owner.checkInput(this.owner.cardNumPattern, cardNo, "卡号")) {
                if (this.owner.checkInput(this.owner.pwdPattern, cardPwd, "密码")) {
                    this.owner.order.setCardId(cardNo);
                    this.owner.order.setCardType(this.owner.selectedType + "");
                    this.owner.order.setCardPassword(cardPwd);
                    // The card value is the selected denomination string parsed as an int and
                    // compared directly with the order fee.
                    int cardAmount = Integer.valueOf((String) this.owner.denoValues.get(this.owner.selectedDeno)).intValue();
                    if (cardAmount == this.owner.order.getFee()) {
                        this.owner.submitPay();
                    } else if (this.owner.isCardValueGreater(cardAmount)) {
                        if (this.owner.noFee) {
                            // Credit is the surplus minus the fee-rate percentage, truncated by
                            // integer division. Example: card 5000, fee 3000 and rate 5 give
                            // (2000*95)/100 = 1900.
                            String creditText = StringUtil.formatAmount(((cardAmount - this.owner.order.getFee()) * (100 - this.owner.container.host.currentMethod.getFeeRate())) / 100, "");
                            // Fee on the surplus, 2000*5/100 = 100 in that example. With
                            // truncation, credit plus fee can fall 1 short of the surplus: for
                            // 2001, 1900 + 100 = 2000.
                            String feeText = StringUtil.formatAmount(((cardAmount - this.owner.order.getFee()) * this.owner.container.host.currentMethod.getFeeRate()) / 100, "元");
                            String feeTip = "";
                            // With a zero rate the tip stays empty, so the dialog text leaves it
                            // out.
                            if (this.owner.container.host.currentMethod.getFeeRate() != 0) {
                                feeTip = String.format(this.owner.container.host.activity.getResources().getString(ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_fee_tip")), new Object[]{feeText});
                            }
                            // Confirming runs ConfirmDialogCallback with the card value, which
                            // stores it as the denomination before submitting.
                            new ConfirmDialog(this.owner.container.host.activity).setContent(String.format(this.owner.container.host.activity.getResources().getString(ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_deno_fast_pay_fee")), new Object[]{StringUtil.formatAmount(cardAmount, "元"), StringUtil.formatAmount(this.owner.order.getFee(), ""), creditText, feeTip})).preventCancel().preventCanceledOnTouchOutside().setSureListener(new ConfirmDialogCallback(this, cardAmount)).show();
                        } else {
                            // Reached when noFee is false: a card worth more than the fee is
                            // refused with a toast.
                            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_deno_no_charge_to_pay"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else {
            // Only type 0 cards reach this branch: both lengths are allowed on their own but do
            // not form an accepted pair.
            Toast.makeText(this.owner.container.host.activity, ResourceUtil.getResId(this.owner.container.host.activity, "com_lenovo_pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();
        }
    }
}
