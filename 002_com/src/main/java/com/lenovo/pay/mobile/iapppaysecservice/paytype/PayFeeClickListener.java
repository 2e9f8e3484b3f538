/*
 * Validates the card payment form of a PayPage and starts or confirms the payment, following the
 * same check order and branches as PayClickListener. It differs in where the amount comes from and
 * in using IdleAlternate and RetryAlternate as dialog listeners. It also passes a unit name into
 * the fee message.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paytype;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.lenovo.stats.EventReporter;

final class PayFeeClickListener implements View.OnClickListener {
    final PayPage outer;

    PayFeeClickListener(PayPage payPagevar) {

        super();
        outer = payPagevar;
    }

    @Override
    public final void onClick(View v) {
        DeviceUtil.check(this.outer.host.controller.activity);

        String cardNo = outer.idInput.getText().toString().trim();
        String cardPwd = outer.pwdInput.getText().toString().trim();


        // Unlike the card fields, the typed amount is not trimmed here; it is replaced by the
        // selected list entry whenever the page's fixedDenomination is off, with no PayConfig
        // check.
        String amount = outer.amountInput.getText().toString();
        // strip the "\u5143" unit suffix from the selected denomination
        if (!outer.fixedDenomination)
            amount = outer.denominations.get(outer.selectedIndex).replace("\u5143", "").trim();
        // Each check toasts and returns on failure, emptiness before length, so nothing is written
        // to the page until all checks pass.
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

        // The minimums after trimming are 9 characters for the card number and 8 for the password;
        // the same numbers fill the message.
        if (cardNo.length() < 9) {
            String warnStr = ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_card_no_min_error", 9);
            Toast.makeText(this.outer.host.controller.activity, warnStr, Toast.LENGTH_SHORT).show();
            return;
        } else if (cardPwd.length() < 8) {
            String warnStr = ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_card_pwd_min_error", 8);
            Toast.makeText(this.outer.host.controller.activity, warnStr, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only when fixedDenomination is set does an empty amount get its own message; otherwise
        // isValidDenomination decides.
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

        // The values are stored before the network check, so they are in place when a dialog
        // listener later acts.
        outer.cardNo = cardNo;
        outer.cardPwd = cardPwd;
        outer.amount = amount;

        // When offline, no event is reported and nothing is paid; the non-cancellable dialog
        // confirms into an IdleAlternate holding this listener.
        if (!DeviceUtil.isNetworkConnected(this.outer.host.controller.activity)) {
            new OneButtonDialog(this.outer.host.controller.activity).setMessage(
                    ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_network_unconnent"))
                    .disableCancel().setSureListener(new IdleAlternate(this)).show();
        } else {

            EventReporter.getInstance(this.outer.host.controller.activity).addEvent(1702);
            // Amounts are compared scaled by 100, e.g. "30" gives 3000; a match with lastAmount
            // pays directly and skips checkAmount and the fee dialog.
            int amountnum = Integer.parseInt(outer.amount) * 100;
            if (outer.lastAmount == amountnum) {
                outer.pay(outer.cardNo, outer.cardPwd, outer.channel, outer.amount);
            } else {
                // A failed checkAmount ends the click with no message from this method.
                if(!outer.checkAmount(amountnum)){
                    return ;
                }
                if (outer.feeShown && this.outer.host.controller.feeEnabled) {
                    // The difference from lastAmount is split by securityRate with integer
                    // division, e.g. 5000 against 3000 at rate 3 gives 2000*97/100 = 1940 and
                    // 2000*3/100 = 60.
                    String servicefee = StringUtil.formatAmount((amountnum - outer.lastAmount) * (100 - this.outer.host.controller.feeInfo.securityRate) / 100, "");
                    String feeStr = StringUtil.formatAmount((amountnum - outer.lastAmount) * this.outer.host.controller.feeInfo.securityRate / 100, "\u5143");
                    String feeTip = "";
                    if(this.outer.host.controller.feeInfo.securityRate!=0) feeTip = ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_fee_tip", feeStr);
                    // The message gets a fifth argument, the pay_unit_name resource; the tip
                    // before it stays empty when securityRate is zero.
                    String tipStr = ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_deno_fast_pay_fee", StringUtil.formatAmount(amountnum, "\u5143"), StringUtil.formatAmount(outer.lastAmount, ""), servicefee,feeTip,ResourceUtil.getString("pay_unit_name"));
                    // Confirming goes to a RetryAlternate holding this listener.
                    new TwoButtonDialog(this.outer.host.controller.activity).setMessage(tipStr)
                            .disableCancel().setSureListener(new RetryAlternate(this)).show();

                } else {
                    // If fees are not shown or not enabled on the controller, a differing amount
                    // ends with this toast.
                    Toast.makeText(this.outer.host.controller.activity,
                            ResourceHelper.getInstance(this.outer.host.controller.activity).getString("pay_deno_no_charge_to_pay"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
