/*
 * Handles the charge button on the card payment page. A click hides the keyboard, collects the
 * card number, password and amount, and runs the checks in order, stopping at the first failure
 * with a toast. On success it stores the inputs on the page, then checks the network and
 * payFilter. From there it submits at once, refuses, or shows a fee confirmation dialog whose
 * confirm action, FeeConfirmListener, submits using the stored fields. With no network it shows a
 * message dialog instead.
 */
package com.lenovo.pay.mobile.charge;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;
import com.lenovo.pay.mobile.ui.ConfirmDialog;
import com.lenovo.pay.mobile.ui.MessageDialog;

final class ChargeButtonListener implements View.OnClickListener {
  final CardPayPage chargePage;

  ChargeButtonListener(CardPayPage page) {
    this.chargePage = page;
  }

  public final void onClick(View v) {
    ActivityUtils.hideSoftInput(this.chargePage.container.host.activity);
    String cardNum = this.chargePage.cardNumInput.getText().toString().trim();
    String cardPwd = this.chargePage.cardPwdInput.getText().toString().trim();
    // The typed denoInput text is used only while gridFocused is true; otherwise the amount is the
    // grid entry at selectedIndex with 元 removed, so "50元" becomes "50".
    String text = this.chargePage.denoInput.getText().toString();
    if (!this.chargePage.gridFocused) {
      text = ((String) this.chargePage.denominationValues.get(this.chargePage.selectedIndex)).replace("元", "").trim();
    }

    // Checks run in this order: empty card number, empty password, card number under 9 characters,
    // password under 8 characters, empty typed amount (checked only when gridFocused), then
    // isValidDenomination; each failure shows its own toast and nothing else happens.
    if (TextUtils.isEmpty(cardNum)) {
      Toast.makeText(this.chargePage.container.host.activity,
          this.chargePage.container.host.activity.getResources().getString(ResourceUtil.getStringId(
              this.chargePage.container.host.activity, "com_lenovo_pay_pleast_input_id")), Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(cardPwd)) {
      Toast.makeText(this.chargePage.container.host.activity,
          this.chargePage.container.host.activity.getResources().getString(ResourceUtil.getStringId(
              this.chargePage.container.host.activity, "com_lenovo_pay_pleast_input_pwd")), Toast.LENGTH_SHORT).show();
    } else if (cardNum.length() < 9) {
      // The minimum length 9 is also the format argument, so the message states the same number
      // the check uses.
      String cardMinError = String.format(this.chargePage.container.host.activity
          .getResources().getString(
              ResourceUtil.getStringId(this.chargePage.container.host.activity,
                  "com_lenovo_pay_card_no_min_error")), new Object[] {Integer.valueOf(9)});
      Toast.makeText(this.chargePage.container.host.activity,
                     cardMinError, Toast.LENGTH_SHORT).show();
    } else if (cardPwd.length() < 8) {
      String cardPwdMinError = String.format(this.chargePage.container.host.activity
          .getResources().getString(
              ResourceUtil.getStringId(this.chargePage.container.host.activity,
                  "com_lenovo_pay_card_pwd_min_error")), new Object[] {Integer.valueOf(8)});
      Toast.makeText(this.chargePage.container.host.activity,
                     cardPwdMinError, Toast.LENGTH_SHORT).show();
    } else if ((this.chargePage.gridFocused) && (TextUtils.isEmpty(text))) {
      Toast
          .makeText(
              this.chargePage.container.host.activity,
              this.chargePage.container.host.activity
                  .getResources()
                  .getString(ResourceUtil.getStringId(this.chargePage.container.host.activity,
                      "com_lenovo_pay_input_amount_null_error")), 0)
          .show();
    } else if (!CardPayPage.isValidDenomination(text)) {
      Toast.makeText(
          this.chargePage.container.host.activity,
          this.chargePage.container.host.activity
              .getResources()
              .getString(ResourceUtil.getStringId(this.chargePage.container.host.activity,
                  "com_lenovo_pay_input_correct_deno")), Toast.LENGTH_SHORT).show();
    } else {
      // Go by the values, not the names: lastCardPwd holds the card number, lastDenomination the
      // password and lastCardNum the amount text, and submitPayment and FeeConfirmListener read
      // them in that order.
      this.chargePage.lastCardPwd = cardNum;
      this.chargePage.lastDenomination = cardPwd;
      this.chargePage.lastCardNum = text;
      if (ActivityUtils
          .isNetworkAvailable(this.chargePage.container.host.activity)) {
        // The yuan amount is scaled by 100 into hundredths, so "50" gives 5000; this parse runs
        // only after isValidDenomination has accepted the text.
        int amount = Integer.parseInt(this.chargePage.lastCardNum) * 100;
        // When payFilter returns false this method shows nothing more.
        if (this.chargePage.payFilter(amount)) {
          // With isFeeFree set, the fee rate picks the path: 0 submits at once, below 0 or 100 and
          // above show the charge exception toast, and 1 to 99 leads to the fee confirmation;
          // without isFeeFree the no-charge toast is shown.
          if (this.chargePage.isFeeFree) {
            if (this.chargePage.container.host.currentMethod.getFeeRate() <= 0) {
              if (this.chargePage.container.host.currentMethod.getFeeRate() == 0) {
                this.chargePage.submitPayment(this.chargePage.lastCardPwd,
                    this.chargePage.lastDenomination,
                    this.chargePage.selectedDenomination,
                    this.chargePage.lastCardNum);
              } else {
                // This Toast overload takes the string resource id directly, and duration 0 is
                // Toast.LENGTH_SHORT.
                Toast
                    .makeText(
                        this.chargePage.container.host.activity,
                        ResourceUtil
                            .getStringId(
                                this.chargePage.container.host.activity,
                                "com_lenovo_pay_error_charge_exception_text"),
                        0).show();
              }
            } else if (this.chargePage.container.host.currentMethod.getFeeRate() >= 100) {
              Toast
                  .makeText(
                      this.chargePage.container.host.activity,
                      ResourceUtil
                          .getStringId(
                              this.chargePage.container.host.activity,
                              "com_lenovo_pay_error_charge_exception_text"),
                      0).show();
            } else {
              int maxDisplayAmount = amount;

              int feePercent = this.chargePage.container.host.currentMethod.getFeeRate();
              int feeAmount;
              if (feePercent == 0) {
                feeAmount = 0;
              } else {
                // Integer division truncates the fee in hundredths: 5000 at 5 percent gives 250.
                feeAmount = maxDisplayAmount * feePercent / 100;
                // a positive rate always charges at least one unit
                if (feeAmount <= 0 && feePercent > 0) {
                  feeAmount = 1;
                }
              }

              String feeAmountText = StringUtil.formatAmount(feeAmount, "元");

              // Example: 5000 minus a 250 fee leaves 4750; if that is below maxDenomination, the
              // payment is refused with the fee in the message and the method returns.
              int rmbAmount = amount - feeAmount;

              if (rmbAmount < this.chargePage.maxDenomination) {
                String noEnough = String.format(this.chargePage.container.host.activity
                    .getResources().getString(
                        ResourceUtil.getStringId(this.chargePage.container.host.activity,
                            "com_lenovo_pay_deno_no_enough")), new Object[] {feeAmountText});

                Toast.makeText(this.chargePage.container.host.activity,
                    noEnough, Toast.LENGTH_SHORT).show();
                return;
              }

              // This is what remains after the fee and maxDenomination, shown without a unit: with
              // maxDenomination 3000, the example gives 5000 - 250 - 3000 = 1750.
              int payRmbDisplayAmount =
                  maxDisplayAmount - feeAmount -
                      this.chargePage.maxDenomination;
              String payRmbText = StringUtil.formatAmount(payRmbDisplayAmount, "");

              String feeText = String.format(this.chargePage.container.host.activity
                  .getResources().getString(
                      ResourceUtil.getStringId(this.chargePage.container.host.activity,
                          "com_lenovo_pay_fee_tip")), new Object[] {feeAmountText});

              String removeFeeAmountText = StringUtil.formatAmount(amount, "元");

              // The confirmation text takes the full amount in 元, maxDenomination, the remainder,
              // the fee tip and the unit V币, in that order.
              String message = String.format(this.chargePage.container.host.activity
                  .getResources().getString(
                      ResourceUtil.getStringId(this.chargePage.container.host.activity,
                          "com_lenovo_pay_deno_fast_pay_fee")), new Object[] {removeFeeAmountText,
                      StringUtil.formatAmount(this.chargePage.maxDenomination, ""), payRmbText,
                      feeText, "V币"});

              // Nothing is submitted here; only the dialog's confirm action, FeeConfirmListener,
              // submits the payment with the fields stored above.
              new ConfirmDialog(
                  this.chargePage.container.host.activity)
                  .setContent(message)
                  .preventCancel()
                  .preventCanceledOnTouchOutside()
                  .setSureListener(new FeeConfirmListener(this)).show();
            }
          }
          else {
            Toast.makeText(
                this.chargePage.container.host.activity,
                ResourceUtil.getStringId(this.chargePage.container.host.activity, "com_lenovo_pay_deno_no_charge_to_pay"),
                0).show();
          }
        }
      }
      else {
        // With no network, a message dialog shows the network error image, and its confirm action,
        // FeeCancelListener, does nothing further.
        Drawable header = this.chargePage.container.host.activity
            .getResources().getDrawable(
                ResourceUtil.getDrawableId(
                    this.chargePage.container.host.activity, "com_lenovo_pay_network_error"));
        new MessageDialog(
            this.chargePage.container.host.activity)
            .setContent(
                this.chargePage.container.host.activity
                    .getResources()
                    .getString(ResourceUtil.getStringId(this.chargePage.container.host.activity,
                        "com_lenovo_pay_network_unconnent")))
            .preventCancel()
            .setContentDrawable(header)
            .preventCanceledOnTouchOutside()
            .setSureListener(new FeeCancelListener(this)).show();
      }
    }
  }
}
