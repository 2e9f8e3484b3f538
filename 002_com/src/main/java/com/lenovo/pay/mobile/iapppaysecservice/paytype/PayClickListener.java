/*
 * Validates the card payment form of a PayPage and starts or confirms the payment. Checks run in a
 * fixed order, and the first failure shows a toast and returns. Only after all checks pass are the
 * values copied into the page, followed by a no-network dialog, a direct pay, a fee confirmation
 * dialog or a toast.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paytype;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.lenovo.stats.EventReporter;

final class PayClickListener implements View.OnClickListener {
    final PayPage outer;

    PayClickListener(PayPage payPagevar) {

        super();
        outer = payPagevar;
    }

    @Override
    public final void onClick(View v) {

        DeviceUtil.check(this.outer.host.controller.activity);
        String cardNo = outer.idInput.getText().toString().trim();
        String cardPwd = outer.pwdInput.getText().toString().trim();


        // The typed amount is replaced by the selected list entry only when
        // PayConfig.fixedDenoMode is on and the page's fixedDenomination is off.
        String amount = outer.amountInput.getText().toString().trim();

        // strip the "\u5143" unit suffix from the selected denomination
        if (PayConfig.fixedDenoMode && !outer.fixedDenomination)
            amount = outer.denominations.get(outer.selectedIndex).replace("\u5143", "").trim();
        // Emptiness is checked before length, and the number before the password, so only one
        // message appears per click.
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(
                    this.outer.host.controller.activity,
                    ResourceHelper.getInstance(this.outer.host.controller.activity)
                            .getString("pay_pleast_input_id"),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(cardPwd)) {
            Toast.makeText(
                    this.outer.host.controller.activity,
                    ResourceHelper.getInstance(this.outer.host.controller.activity)
                            .getString("pay_pleast_input_pwd"),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // After trimming, the card number needs at least 9 characters and the password at least 8;
        // the same limits fill the message text.
        if (cardNo.length() < 9) {
            String warnStr = ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_card_no_min_error", 9);
            Toast.makeText(this.outer.host.controller.activity, warnStr, Toast.LENGTH_SHORT).show();
            return;
        } else if (cardPwd.length() < 8) {
            String warnStr = ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_card_pwd_min_error", 8);
            Toast.makeText(this.outer.host.controller.activity, warnStr, Toast.LENGTH_SHORT).show();
            return;
        }

        // The empty-amount message applies only when fixedDenomination is set; otherwise an empty
        // amount falls through to isValidDenomination.
        if (outer.fixedDenomination && TextUtils.isEmpty(amount)) {
            Toast.makeText(
                    this.outer.host.controller.activity,
                    ResourceHelper.getInstance(this.outer.host.controller.activity)
                            .getString("pay_input_amount_null_error"),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (!outer.isValidDenomination(amount)) {
            Toast.makeText(this.outer.host.controller.activity,
                    ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_input_correct_deno"), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The fields are set before the network check, so they already hold these values when a
        // dialog's listener runs later.
        outer.cardNo = cardNo;
        outer.cardPwd = cardPwd;
        outer.amount = amount;

        // When offline, nothing is reported or paid; the non-cancellable dialog's confirm button
        // goes to a RetryPrimary holding this listener.
        if (!DeviceUtil.isNetworkConnected(this.outer.host.controller.activity)) {
            new OneButtonDialog(this.outer.host.controller.activity).setMessage(
                    ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_network_unconnent"))
                    .disableCancel().setSureListener(new RetryPrimary(this)).show();
        } else {
            EventReporter.getInstance(this.outer.host.controller.activity).addEvent(1702);
            // The amount is scaled by 100, e.g. "50" gives 5000; a value equal to lastAmount pays
            // at once with no checkAmount or fee step.
            int amountnum = Integer.parseInt(outer.amount) * 100;
            if (outer.lastAmount == amountnum) {
                outer.pay(outer.cardNo, outer.cardPwd, outer.channel, outer.amount);
            } else {
                if(!outer.checkAmount(amountnum)){
                    return ;
                }
                if (outer.feeShown && this.outer.host.controller.feeEnabled) {
                    // Both figures use the difference from lastAmount with integer division: 5000
                    // against 3000 at securityRate 5 gives 2000*95/100 = 1900 and 2000*5/100 =
                    // 100.
                    String servicefee = StringUtil.formatAmount((amountnum - outer.lastAmount) * (100 - this.outer.host.controller.feeInfo.securityRate) / 100, "");
                    String feeStr = StringUtil.formatAmount((amountnum - outer.lastAmount) * this.outer.host.controller.feeInfo.securityRate / 100, "\u5143");
                    // With securityRate zero the fee sentence stays empty.
                    String feeTip = "";
                    if(this.outer.host.controller.feeInfo.securityRate!=0) feeTip = ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_fee_tip", feeStr);
                    String tipStr = ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_deno_fast_pay_fee", StringUtil.formatAmount(amountnum, "\u5143"), StringUtil.formatAmount(outer.lastAmount, ""), servicefee,feeTip);
                    new TwoButtonDialog(this.outer.host.controller.activity).setMessage(tipStr)
                            .disableCancel().setSureListener(new RetryPrimary(this)).show();

                } else {
                    // Without both feeShown and feeEnabled, a differing amount only raises this
                    // toast and no payment starts.
                    Toast.makeText(this.outer.host.controller.activity,
                            ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_deno_no_charge_to_pay"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
