/*
 * Validates the card number and password when the non-simple layout's pay button is pressed, then
 * either starts the charge or asks the user to confirm paying with a larger denomination. The
 * checks run in order: empty fields, the per-type min and max lengths for types other than 0, the
 * fixed length pairs for type 0, then the owner's regex patterns. The first failure shows a toast
 * and stops. On success, the card number and the encrypted password go into the owner's payOrder.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.shenzhoufu;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.stats.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PinInputFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;

final class CardPayClickListener implements View.OnClickListener {
	final CardChargeView owner;
	CardPayClickListener(CardChargeView  chargeView) {
		this.owner = chargeView;
	}

	public void onClick(View vView) {
		EventReporter.getInstance(owner.host.controller.activity).addEvent(1602);
		ActivityUtils.hideKeyboard(owner.host.controller.activity);
		String cardNumText = PinInputFormatter.getDigits(owner.cardNumInput);
		String cardPwdText = PinInputFormatter.getDigits(owner.cardPwdInput);
		// The card type is written into payOrder before any check, so it is set even when
		// validation fails.
		owner.payOrder.cardType = owner.cardTypeIndex+"";

		// Client-side checks of card number / password length and format
		boolean isSzx = owner.cardTypeIndex == 0;	
		if (TextUtils.isEmpty(cardNumText)) {
			Toast.makeText(owner.host.controller.activity, "请输入卡号", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(cardPwdText)) {
			Toast.makeText(owner.host.controller.activity, "请输入卡密码", Toast.LENGTH_SHORT).show();
			return;
		}

		// For types 1 and 2, min equals max, so this is an exact-length test; the toast quotes the
		// maximum.
		if (cardNumText.length() < owner.minCardNumLen || cardNumText.length() > owner.maxCardNumLen) {
			if (!isSzx) {
				Logger.info(new StringBuilder("cardNum length: ").append(cardNumText.length()).append(" min ")
						.append(owner.minCardNumLen).append(" max ").append(owner.maxCardNumLen).toString());
				ResourceHelper.getInstance(owner.host.controller.activity);
				String nmsg = ResourceHelper.getString("pay_card_no_min_error_1", Integer.valueOf(owner.maxCardNumLen));
				Toast.makeText(owner.host.controller.activity, nmsg, Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (cardPwdText.length() < owner.minPwdLen || cardPwdText.length() > owner.maxPwdLen) {
			if (!isSzx) {
				ResourceHelper.getInstance(owner.host.controller.activity);
				String nmsg = ResourceHelper.getString("pay_card_pwd_min_error_1", Integer.valueOf(owner.maxPwdLen));
				Toast.makeText(owner.host.controller.activity, nmsg, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// Type 0 skips the range checks above and instead needs a card number of length 10, 16 or
		// 17 and a password of length 8, 17, 18 or 21, in one of the pairs 10/8, 16/17, 16/21 or
		// 17/18; for example, a 16-digit number with an 18-digit password fails the pair check.
		if (isSzx
				&& (!(cardNumText.length() == 10 || cardNumText.length() == 16 || cardNumText.length() == 17))) {
			Toast.makeText(owner.host.controller.activity, "卡号长度错误,请重新输入！",Toast.LENGTH_SHORT).show();
			return;
		} else if (isSzx
				&& (!(cardPwdText.length() == 8 || cardPwdText.length() == 17
						|| cardPwdText.length() == 18 || cardPwdText.length() == 21))) {
			Toast.makeText(owner.host.controller.activity, "密码长度错误,请重新输入！",Toast.LENGTH_SHORT).show();
			return;
		}
		if (isSzx
				&& !((cardNumText.length() == 17 && cardPwdText.length() == 18)
						|| (cardNumText.length() == 10 && cardPwdText.length() == 8)
						|| (cardNumText.length() == 16 && cardPwdText.length() == 17) 
						|| (cardNumText.length() == 16 && cardPwdText.length() == 21))) {
			Toast.makeText(owner.host.controller.activity, "卡号对应的密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
			return;
		}

		// Regexp validation
		if (owner.checkPattern(owner.cardNumPattern, cardNumText, "卡号")) {
			if (owner.checkPattern(owner.pwdPattern, cardPwdText, "密码")) {
				owner.payOrder.cardNum = cardNumText;
				// The password is encrypted with PayManager's session key before it is stored,
				// while the card number is stored as read.
				owner.payOrder.cardPwd = DesProxy.encrypt(cardPwdText,
						PayManager.getInstance().getSessionKey());
				// Double check order and deno
				int inputDeno = Integer.valueOf((String) owner.denoValues.get(owner.denoIndex)).intValue() ;
				// An exact match charges at once; a smaller denomination fails in
				// checkDenomination with its own toast; a larger one reaches the confirm dialog
				// only when both feeEnabled and fastPayEnabled are set, and otherwise shows a
				// mismatch toast.
				if (inputDeno == owner.payOrder.amount) {
					owner.startCharging();
				} else if (owner.checkDenomination(inputDeno)) {
					if (owner.feeEnabled && owner.host.controller.fastPayEnabled) {
						final int confirmedDeno = inputDeno;
						// The surplus is split by securityRate with integer division: deno 5000,
						// amount 3000 and rate 10 give a surplus of 2000, with 1800 shown as
						// fastPayFee and 200 in pay_fee_tip, which is added only when the rate is
						// non-zero.
						int ib = inputDeno - owner.payOrder.amount;
						String ibmessige = "";
						String fastPayFee = StringUtil.formatAmount(ib *(100-owner.host.controller.feeInfo.securityRate)/100, "");
						String fastPayFee_1 = StringUtil.formatAmount(ib *owner.host.controller.feeInfo.securityRate/100, "元");
						if(owner.host.controller.feeInfo.securityRate!=0){
							ResourceHelper.getInstance(owner.host.controller.activity);
							ibmessige = ResourceHelper.getString("pay_fee_tip", fastPayFee_1);
						}
						String newStr = StringUtil.formatAmount(inputDeno, "元");
						String newStr3 = StringUtil.formatAmount(owner.payOrder.amount, "");
						String nmsg = "";
						ResourceHelper.getInstance(owner.host.controller.activity);
						nmsg = ResourceHelper.getString(
								"pay_deno_fast_pay_fee",
								newStr,
								newStr3,
								fastPayFee,ibmessige);
						// CardPayConfirmListener receives this listener and the denomination
						// captured above.
						new ConfirmDialog(owner.host.controller.activity).setMessage(nmsg).addCancelButton().addConfirmButton()
								.setOnConfirmListener(new CardPayConfirmListener(this, confirmedDeno)).show();
					} else {
						Toast.makeText(owner.host.controller.activity, "面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
