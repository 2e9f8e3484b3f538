/*
 * Handles the pay button on the card payment page by reading card number, password and amount from
 * the page's inputs and checking them in a fixed order, with a short toast for the first failure.
 * Valid values are copied onto the PayPage. Then one of four things happens: a network-retry
 * dialog appears, a payment starts at once, a fee confirmation dialog appears, or a "nothing to
 * charge" toast appears. Which one depends on connectivity, lastAmount, checkAmount and the fee
 * settings. All shared state lives on the PayPage and its host controller.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paymentflow.card;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.stats.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.PayPage;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MessageDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;

final class CardPayClickListener implements View.OnClickListener {
	/**
	 * Page whose input fields are read and whose cardNo, cardPwd and amount fields are written on
	 * a valid click; it is also the route to the host controller's activity, fee settings and pay
	 * call.
	 */
	final PayPage payView;

	CardPayClickListener(PayPage payView) {
		this.payView = payView;
	}

	public final void onClick(View paramView) {
		// The keyboard is hidden before any check, so it closes whatever the outcome of the click.
		ActivityUtils.hideKeyboard(this.payView.host.controller.activity);
		String cardNo = this.payView.idInput.getText().toString().trim();
		String cardPwd = this.payView.pwdInput.getText().toString().trim();
		String amount = this.payView.amountInput.getText().toString().trim();
        // When the global fixed-denomination mode is on but this page takes no typed amount, the
        // selected list entry replaces the typed value, with the 元 character removed: "50元"
        // becomes "50". selectedIndex must lie within denominations or get throws.
        if(PayConfig.fixedDenoMode && !this.payView.fixedDenomination) {
        	amount = ((String) this.payView.denominations.get(this.payView.selectedIndex)).replace("元","").trim();
        }
		// Checks run in this order, and only the first failing one shows a toast (duration 0 is
		// Toast.LENGTH_SHORT). After trimming, 9 characters of card number and 8 of password are
		// the shortest accepted.
		if (TextUtils.isEmpty(cardNo)) {
			Activity localActivity = this.payView.host.controller.activity;
			// The return value of getInstance is discarded; every static getString in this class
			// is preceded by such a call with the activity.
			ResourceHelper.getInstance(this.payView.host.controller.activity);
			Toast.makeText(localActivity, ResourceHelper.getString("pay_pleast_input_id", new Object[0]), 0).show();
		} else if (TextUtils.isEmpty(cardPwd)) {
			Activity localActivity = this.payView.host.controller.activity;
			ResourceHelper.getInstance(this.payView.host.controller.activity);
			Toast.makeText(localActivity, ResourceHelper.getString("pay_pleast_input_pwd", new Object[0]), 0).show();
		} else if (cardNo.length() < 9) {
			ResourceHelper.getInstance(this.payView.host.controller.activity);
			Object[] arrayOfObject2 = new Object[1];
			arrayOfObject2[0] = Integer.valueOf(9);
			String message = ResourceHelper.getString("pay_card_no_min_error", arrayOfObject2);
			Toast.makeText(this.payView.host.controller.activity, message, 0).show();
		} else if (cardPwd.length() < 8) {
			ResourceHelper.getInstance(this.payView.host.controller.activity);
			Object[] arrayOfObject1 = new Object[1];
			arrayOfObject1[0] = Integer.valueOf(8);
			String message = ResourceHelper.getString("pay_card_pwd_min_error", arrayOfObject1);
			Toast.makeText(this.payView.host.controller.activity, message, 0).show();
		}else{
			// An empty amount is reported here only when fixedDenomination is set; otherwise the
			// empty string goes on to isValidDenomination, whose result decides.
			if ((this.payView.fixedDenomination) && (TextUtils.isEmpty(amount))) {
				Activity localActivity = this.payView.host.controller.activity;
				ResourceHelper.getInstance(this.payView.host.controller.activity);
	    		Toast.makeText(localActivity, ResourceHelper.getString("pay_input_amount_null_error", new Object[0]), 0).show();
	    		return;
			} else if (!this.payView.isValidDenomination(amount)) {
				Activity localActivity = this.payView.host.controller.activity;
				ResourceHelper.getInstance(this.payView.host.controller.activity);
				Toast.makeText(localActivity, ResourceHelper.getString("pay_input_correct_deno", new Object[0]), 0).show();
				return;
			}
			// The values are stored before the network check, so they are already set on either
			// branch, including the retry dialog whose listener receives this object.
			this.payView.cardNo = cardNo;
			this.payView.cardPwd = cardPwd;
			this.payView.amount = amount;
			if (!ActivityUtils.isNetworkAvailable(this.payView.host.controller.activity)) {
				MessageDialog localMessageDialog = new MessageDialog(this.payView.host.controller.activity);
				ResourceHelper.getInstance(this.payView.host.controller.activity);
				localMessageDialog.setMessage(ResourceHelper.getString("pay_network_unconnent", new Object[0])).showConfirmButton().showCancelButton().setListener(new NetworkRetryListener(this)).show();
			}
			else{
				// Event 1702 is recorded only when the network is available, before the amount is
				// compared.
				EventReporter.getInstance(this.payView.host.controller.activity).addEvent(1702);
				// Converts the amount to the scale lastAmount is compared in, so "50" gives 5000.
				// parseInt throws on text that is not a whole number, and only isValidDenomination
				// stands between such input and this line.
				int i = Integer.parseInt(this.payView.amount) * 100;
		        // An amount equal to lastAmount pays at once with no confirmation, using the
		        // values just stored on the page.
		        if (this.payView.lastAmount == i)
		        {
		            this.payView.pay(this.payView.cardNo, this.payView.cardPwd, this.payView.channel, this.payView.amount);
		            return;
		        }
				// When checkAmount returns false, the method ends here without any message.
				if(this.payView.checkAmount(i)){
					// card value exceeds the price: ask to pay and credit the rest, minus the fee
	                if (this.payView.feeShown && this.payView.host.controller.feeEnabled)
	                {
	                    // Splits the difference by securityRate percent with integer division. For
	                    // example, i 5000, lastAmount 3000 and rate 5 give charge 1900 and fee
	                    // 100. A difference of 101 gives 95 and 5, so one unit is lost to
	                    // truncation.
	                    int chargeAmount = (i - this.payView.lastAmount) * (100 - this.payView.host.controller.feeInfo.securityRate) / 100;
	                    String chargeText = StringUtil.formatAmount(chargeAmount, "");
	                    int feeAmount = (i - this.payView.lastAmount) * this.payView.host.controller.feeInfo.securityRate / 100;
	                    String feeText = StringUtil.formatAmount(feeAmount, "\u5143");
	                    String s4 = "";
	                    // With a zero rate the fee tip stays an empty string and still fills the
	                    // fourth message slot.
	                    if (this.payView.host.controller.feeInfo.securityRate != 0)
	                    {
	                        ResourceHelper.getInstance(this.payView.host.controller.activity);
	                        Object aobj1[] = new Object[1];
	                        aobj1[0] = feeText;
	                        s4 = ResourceHelper.getString("pay_fee_tip", aobj1);
	                    }
	                    ResourceHelper.getInstance(this.payView.host.controller.activity);
	                    // Four format arguments in this order: card amount, lastAmount, charge and
	                    // the optional fee tip.
	                    Object aobj[] = new Object[4];
	                    aobj[0] = StringUtil.formatAmount(i, "\u5143");
	                    aobj[1] = StringUtil.formatAmount(this.payView.lastAmount, "");
	                    aobj[2] = chargeText;
	                    aobj[3] = s4;
	                    String message = ResourceHelper.getString("pay_deno_fast_pay_fee", aobj);
	                    new ConfirmDialog(this.payView.host.controller.activity).setMessage(message).showConfirmButton().showCancelButton().showConfirmButton().setOnConfirmListener(new FeeConfirmListener(this)).show();
	                    return;
	                }
	                // Reached when checkAmount passes but fees are not shown or not enabled; the
	                // user is told, and no payment starts.
	                Activity activity2 = this.payView.host.controller.activity;
	                ResourceHelper.getInstance(this.payView.host.controller.activity);
	                Toast.makeText(activity2, ResourceHelper.getString("pay_deno_no_charge_to_pay", new Object[0]), 0).show();
	        	}
			}	
		}
	}
}
