/*
 * Receives the Alipay outcome for a cashier order and decides what follows. On state 1 it logs
 * success. If the balance covers the fee item's price, it continues with confirmPay(false,
 * "pay_alipay"), which pays from the balance as a recharge tagged with that channel; otherwise it
 * returns the navigator to its root page. State -99999 only logs a back event, and any other state
 * logs a failed payment.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.plugin.alipay.AlipayPayment;
import com.lenovo.pay.stats.Analytics;

final class AlipayHandler extends AlipayPayment {

	final int requestCode;
	final PageNavigator cashier;
	
	AlipayHandler(CashierController activity, PayRequest payrequest,int requestCode,PageNavigator cashier) {
		super(activity, payrequest);
		this.requestCode=requestCode;
		this.cashier=cashier;
	}

	@Override
	public void onResult(int state, String tradeNo, String showUrl) {
		if (state == 1) {
			Analytics.onPayEvent("pay_click_pay","1","pay_alipay",requestCode,tradeNo,showUrl);
			AppInfo info = AppInfo.getInstance();
			if (info.balance >= cashier.host.feeItem.getPrice()) {//有消费点，可以直接进行vcoin支付
				cashier.host.navigator=cashier;
				cashier.host.confirmPay(false,"pay_alipay");
			}else {
				cashier.backToRoot();
			}
		}else if(state==-99999){
			Analytics.onEvent("cashier_alipay_back", null);
		}else{
			Analytics.onPayEvent("pay_click_pay", "0", "pay_alipay", requestCode, tradeNo, showUrl);
		}
	}
}
