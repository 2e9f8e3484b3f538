/*
 * Gates a charge behind the pay button. The amount comes from the selected grid item or, when none
 * is selected, from validateAmount on the typed text. The network is then checked, the minimum
 * enforced and startCharge called. Without a network it shows a non-cancelable dialog whose
 * confirm button uses RetryDialogListener.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.pay.mobile.ui.MessageDialog;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;

final class PayClickListener implements View.OnClickListener {
	final ChargeInputPage page;

	PayClickListener(ChargeInputPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		// amountFocused is set by the focus listener and cleared by a grid tap, so an empty field
		// the user focused on is reported here before validation.
		if (page.amountFocused) {
			if (TextUtils.isEmpty(page.amountEdit.getText())) {
				Toast.makeText(page.container.host.activity, ResourceUtil.getStringId(page.container.host.activity, "com_lenovo_pay_input_amount_null_error1"), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Because of the short-circuit, validateAmount, and with it the update to amountFen, runs
		// only when no grid item is selected.
		if ((page.selectedIndex == -1 && page.validateAmount(page.amountEdit)) || page.selectedIndex != -1) {
			if (ActivityUtils.isNetworkAvailable(page.container.host.activity)) {
				Logger.debug("final Amount(fei):" + page.amountFen);
				// For example, minAmount 1000 with amountFen 500 clears the field, shows the
				// minimum in whole yuan and stops. A minimum of 0 or less goes straight to
				// startCharge.
				if (page.minAmount > 0) {
					if (page.amountFen < page.minAmount) {
						page.amountEdit.setText("");
						Toast.makeText(page.container.host.activity, "充值金额不能低于" + page.minAmount / 100 + "元", Toast.LENGTH_SHORT).show();
						return;
					}
					page.startCharge();
					return;
				} else {
					page.startCharge();
					return;
				}
			}

			// The dialog is skipped once the activity is finishing.
			if (!page.container.host.activity.isFinishing()) {
				Drawable drawable = page.container.host.activity.getResources().getDrawable(ResourceUtil.getDrawableId(page.container.host.activity, "com_lenovo_pay_network_error"));
				new MessageDialog(page.container.host.activity).setContent(ResourceUtil.getStringId(page.container.host.activity, "com_lenovo_pay_network_unconnent")).preventCancel()
						.setContentDrawable(drawable).preventCanceledOnTouchOutside().setSureListener(new RetryDialogListener(this)).show();
			}
		}
	}
}
