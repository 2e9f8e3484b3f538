/*
 * Receives the payment result for a phone-bill charge and starts polling for the final charge
 * status. For account types 4 and 5 it first builds an SmsReceiveChecker from a failure message
 * and address kept in preferences, with empty strings as defaults. For any other type the checker
 * stays null. The poller gets the account type, the order number, the checker and a callback that
 * finishes the page's host when the query completes.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.huajian.HuaJianPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsReceiveChecker;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class PhoneChargeCallback extends HuaJianPayHandler {
	final PhoneChargePage host;

	PhoneChargeCallback(PhoneChargePage phonechargepage1, PayController payctrl, int chargeAmount, int accountType) {
		// chargeAmount is the parsed amount of the selected grid entry, and accountType is the
		// page's payAccount, both passed in by PhoneChargePage's pay button.
		super(payctrl, null, null, chargeAmount, accountType, null);
		host = phonechargepage1;
	}

	@Override
	public final void onPayResult(String orderNo, String result) {
		Logger.info("UserChargeHelper", "loadPhoneCharge()", "huajian charge finish and start query chargeResult");
		SmsReceiveChecker chargefaildialog = null;
		Logger.debug((new StringBuilder()).append("charge type: ").append(host.payInfo.payAccount).toString());
		// The two branches differ only in their preference keys, and since 4 and 5 exclude each
		// other, at most one of them sets the checker.
		if(4==host.payInfo.payAccount){
			PhoneChargePage phonechargepage1 = host;
			String s = phonechargepage1.host.controller.prefs.getString("huajian_unicom_fail_msg", "");
			String s1 = phonechargepage1.host.controller.prefs.getString("huajian_unicom_fail_addr", "");
			chargefaildialog = new SmsReceiveChecker(phonechargepage1.host.controller.activity, s, s1);
		}
		if(5==host.payInfo.payAccount){
			PhoneChargePage phonechargepage2 = host;
			String s = phonechargepage2.host.controller.prefs.getString("huajian_telecom_fail_msg", "");
			String s1 = phonechargepage2.host.controller.prefs.getString("huajian_telecom_fail_addr", "");
			chargefaildialog = new SmsReceiveChecker(phonechargepage2.host.controller.activity, s, s1);
		}
		(new ChargePoller(host.host.controller)).startQuery(
				host.payInfo.payAccount, 
				orderNo, 
				chargefaildialog,
				new ChargeCallback(){
					final PhoneChargeCallback owner;

					{
						owner = PhoneChargeCallback.this;
					}					
					public final void onComplete(){
						// Reached through two host links: from this handler to the page, and from
						// the page to the host that owns the controller.
						owner.host.host.finish();
					}
				});

	}



}
