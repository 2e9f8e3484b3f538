package com.lenovo.pay.mobile.iapppaysecservice.paymentflow.card;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.tracking.EventTracker;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MessageDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.KeyboardUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PriceFormat;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResUtils;

/**
 * Validates the card form with a denomination list or a custom amount, then pays, asks to confirm
 * an overpayment, or reports the first error.
 */
final class DenominationPayClickListener implements View.OnClickListener {
	final CardPayView payView;

	DenominationPayClickListener(CardPayView payView) {
		this.payView = payView;
	}

	public final void onClick(View paramView) {
		KeyboardUtils.hideKeyboard(this.payView.payController.view.activity);
		String cardNo = this.payView.cardNoEdit.getText().toString().trim();
		String cardPwd = this.payView.cardPwdEdit.getText().toString().trim();
		String amount = this.payView.amountEdit.getText().toString();
		// A chosen denomination replaces the typed amount. Its label is stripped of the yuan sign
		// so only the number is left.
		if (!this.payView.isCustomAmount)
			amount = ((String) this.payView.denominations.get(this.payView.selectedDenomination)).replace("元", "").trim();
		// The checks run in this order and only the first failure is shown, so each click gives at
		// most one message.
		if (TextUtils.isEmpty(cardNo)) {
			Activity localActivity = this.payView.payController.view.activity;
			ResourceHelper.getInstance(this.payView.payController.view.activity);
			Toast.makeText(localActivity, ResourceHelper.getString("pay_pleast_input_id", new Object[0]), 0).show();
		} else if (TextUtils.isEmpty(cardPwd)) {
			Activity localActivity = this.payView.payController.view.activity;
			ResourceHelper.getInstance(this.payView.payController.view.activity);
			Toast.makeText(localActivity, ResourceHelper.getString("pay_pleast_input_pwd", new Object[0]), 0).show();
		} else if (cardNo.length() < 9) {
			ResourceHelper.getInstance(this.payView.payController.view.activity);
			Object[] arrayOfObject2 = new Object[1];
			arrayOfObject2[0] = Integer.valueOf(9);
			String message = ResourceHelper.getString("pay_card_no_min_error", arrayOfObject2);
			Toast.makeText(this.payView.payController.view.activity, message, 0).show();
		} else if (cardPwd.length() < 8) {
			ResourceHelper.getInstance(this.payView.payController.view.activity);
			Object[] arrayOfObject1 = new Object[1];
			arrayOfObject1[0] = Integer.valueOf(8);
			String message = ResourceHelper.getString("pay_card_pwd_min_error", arrayOfObject1);
			Toast.makeText(this.payView.payController.view.activity, message, 0).show();
		} else if ((this.payView.isCustomAmount) && (TextUtils.isEmpty(amount))) {
			Activity localActivity = this.payView.payController.view.activity;
			ResourceHelper.getInstance(this.payView.payController.view.activity);
			Toast.makeText(localActivity, ResourceHelper.getString("pay_input_amount_null_error", new Object[0]), 0).show();
		} else if (!CardPayView.isValidAmount(amount)) {
			Activity localActivity = this.payView.payController.view.activity;
			ResourceHelper.getInstance(this.payView.payController.view.activity);
			Toast.makeText(localActivity, ResourceHelper.getString("pay_input_correct_deno", new Object[0]), 0).show();
		} else {
			// The values are saved on payView before the network check, so they are kept even when
			// the no-network dialog appears.
			this.payView.cardNo = cardNo;
			this.payView.cardPwd = cardPwd;
			this.payView.amount = amount;
			if (!KeyboardUtils.isNetworkAvailable(this.payView.payController.view.activity)) {
				MessageDialog localMessageDialog = new MessageDialog(this.payView.payController.view.activity);
				ResourceHelper.getInstance(this.payView.payController.view.activity);
				localMessageDialog.setMessage(ResourceHelper.getString("pay_network_unconnent", new Object[0])).showConfirmButton().showCancelButton().setListener(new NetworkErrorListener(this)).show();
			} else {
				EventTracker.getInstance(this.payView.payController.view.activity).onEvent(1702);
				// The amount is in whole units and orderPrice is in hundredths, so "50" becomes
				// 5000 before the comparison. An exact match pays at once, with no dialog.
				int i = Integer.parseInt(this.payView.amount) * 100;
				if (this.payView.orderPrice == i)
				{
					this.payView.submitPayment(this.payView.cardNo, this.payView.cardPwd, this.payView.cardType, this.payView.amount);
					return;
				}
				if (this.payView.isAmountPayable(i)) {
					// card value exceeds the price: ask to pay and credit the rest, minus the fee
					if (this.payView.rechargeAllowed && this.payView.payController.view.feeEnabled)
					{
						// The excess over the price is split by feeRate percent with integer
						// division, so fractions are dropped. Card 5000, price 3000, rate 5 gives
						// credit 1900 and fee 100.
						int chargeAmount = (i - this.payView.orderPrice) * (100 - this.payView.payController.view.feeConfig.feeRate) / 100;
						String chargeText = PriceFormat.format(chargeAmount, "");
						int feeAmount = (i - this.payView.orderPrice) * this.payView.payController.view.feeConfig.feeRate / 100;
						String feeText = PriceFormat.format(feeAmount, "\u5143");
						String s4 = "";
						// With a zero rate, the fee tip slot gets an empty string.
						if (this.payView.payController.view.feeConfig.feeRate != 0)
						{
							ResourceHelper.getInstance(this.payView.payController.view.activity);
							Object aobj1[] = new Object[1];
							aobj1[0] = feeText;
							s4 = ResourceHelper.getString("pay_fee_tip", aobj1);
						}
						ResourceHelper.getInstance(this.payView.payController.view.activity);
						// These fill the pay_deno_fast_pay_fee placeholders in order: card value,
						// price, credit, fee tip and unit name.
						Object aobj[] = new Object[5];
						aobj[0] = PriceFormat.format(i, "\u5143");
						aobj[1] = PriceFormat.format(this.payView.orderPrice, "");
						aobj[2] = chargeText;
						aobj[3] = s4;
						aobj[4] = ResUtils.getString("pay_unit_name");
						String message = ResourceHelper.getString("pay_deno_fast_pay_fee", aobj);
						new ConfirmDialog(this.payView.payController.view.activity).setMessage(message).showConfirmButton().showCancelButton().setOnConfirmListener(new ConfirmFeeListener(this)).show();
						return;
					}
					// An overpaying card is refused unless both recharge and the fee are enabled.
					Activity activity2 = this.payView.payController.view.activity;
					ResourceHelper.getInstance(this.payView.payController.view.activity);
					Toast.makeText(activity2, ResourceHelper.getString("pay_deno_no_charge_to_pay", new Object[0]), 0).show();
				}
			}
		}
	}
}
