/*
 * Checks the card number and password typed on the page and, when they pass, submits a recharge
 * for the selected denomination. The checks run in order and stop at the first failure, each with
 * a toast: empty fields first, then length rules that differ by card type, then the page's pattern
 * checks.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.InputUtil;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;

final class SubmitClickListener implements android.view.View.OnClickListener {
	final ShenzhoufuChargeCardPage page;

	SubmitClickListener(ShenzhoufuChargeCardPage shenzhoufuChargeCardPage) {
		this.page = shenzhoufuChargeCardPage;
	}

	public final void onClick(View v) {
		ActivityUtils.hideKeyboard(this.page.container.host.activity);
		String cardNum = InputUtil.getText(this.page.cardNumInput);
		String cardPwd = InputUtil.getText(this.page.cardPwdInput);
		// Card type 0 uses the fixed length pairs below, and every other type uses the page's min
		// and max length fields.
		boolean isPay = page.selectedType == 0;

		if (TextUtils.isEmpty(cardNum)) {
			Toast.makeText(
					this.page.container.host.activity,
					ResourceUtil.getString(page.container.host.activity,
							"com_lenovo_pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(cardPwd)) {
			Toast.makeText(
					this.page.container.host.activity,
					ResourceUtil.getString(page.container.host.activity,
							"com_lenovo_pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
			return;
		}
		// For other types the number must be between cardNoLength and pwdLength characters long,
		// and the toast is formatted with pwdLength.
		if (((cardNum.length() < page.cardNoLength) || (cardNum.length() > this.page.pwdLength))
				&& (!isPay)) {
			Logger.debug("cardNum: " + cardNum + " min " + page.cardNoLength + " max "
					+this.page.pwdLength);
			String cardCount = String
					.format(page.container.host.activity.getResources().getString(ResourceUtil
							.getString(this.page.container.host.activity,
									"com_lenovo_pay_card_no_min_error_1")),
							new Object[] { Integer.valueOf(this.page.pwdLength) });

			Toast.makeText(this.page.container.host.activity, cardCount, Toast.LENGTH_SHORT).show();
			return;
		}
		// The password length must fall between pwdMinLength and pwdMaxLength, and the toast shows
		// pwdMaxLength.
		if (((cardPwd.length() < page.pwdMinLength) || (cardPwd.length() > this.page.pwdMaxLength))
				&& (!isPay)) {
			String pwdCount = String.format(this.page.container.host.activity.getResources()
					.getString(
							ResourceUtil.getString(this.page.container.host.activity,
									"com_lenovo_pay_card_pwd_min_error_1")),
					new Object[] { Integer.valueOf(this.page.pwdMaxLength) });

			Toast.makeText(this.page.container.host.activity, pwdCount, Toast.LENGTH_SHORT).show();
			return;
		}

		// Card type 0 only accepts fixed card number / password length pairs
		if ((isPay)
				&& ((cardNum.length() != 10) && (cardNum.length() != 16) && (cardNum.length() != 17))) {
			Toast.makeText(
					this.page.container.host.activity,
					ResourceUtil.getString(page.container.host.activity,
							"com_lenovo_pay_error_cardno"), Toast.LENGTH_SHORT).show();
			return;
		}
		if ((isPay)
				&& ((cardPwd.length() != 8) && (cardPwd.length() != 17) && (cardPwd.length() != 18) && (cardPwd
						.length() != 21))) {
			Toast.makeText(
					this.page.container.host.activity,
					ResourceUtil.getString(page.container.host.activity,
							"com_lenovo_pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
			return;
		}
		// Each length can be allowed on its own yet fail as a pair; the accepted pairs are 17/18,
		// 10/8, 16/17 and 16/21. Example: a 16-digit number with an 18-character password passes
		// both checks above but is rejected here.
		if ((isPay)
				&& ((cardNum.length() != 17) || (cardPwd.length() != 18))
				&& ((cardNum.length() != 10) || (cardPwd.length() != 8))
				&& ((cardNum.length() != 16) || (cardPwd.length() != 17))
				&& ((cardNum.length() != 16) || (cardPwd.length() != 21))) {
			Toast.makeText(
					this.page.container.host.activity,
					ResourceUtil.getString(page.container.host.activity,
							"com_lenovo_pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();
			return;
		}

		// Because && short-circuits, the password pattern is checked only when the card number
		// matches; the labels are "card number" and "password".
		if ((this.page.checkInput(page.cardNoPattern,
				cardNum, "卡号"))
				&& (this.page.checkInput(page.pwdPattern, cardPwd,
						"密码"))) {
			// The denomination code at selectedIndex must parse as an integer, and it is passed to
			// submitRecharge as idx.
			int idx = Integer.valueOf((String) this.page.denominationCodes.get(this.page.selectedIndex));
			page.submitRecharge(idx, cardNum, cardPwd);
		}
	}
}
