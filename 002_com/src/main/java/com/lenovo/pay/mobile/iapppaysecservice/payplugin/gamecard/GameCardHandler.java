/*
 * Game-card payment page. It loads card types from stored preferences and denominations from a
 * string-array resource. On submit it fills the kept order with card details and the amount, sends
 * it through PayDispatcher, and in the callback reports stats and starts a result query for pay
 * type 8. The same order object is changed by every payment.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.gamecard;

import android.text.TextUtils;
import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.paytype.PayPage;
import com.lenovo.pay.mobile.iapppaysecservice.cashier.CashierPage;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.pay.mobile.response.PayResult;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;

public final class GameCardHandler extends PayPage{
	private int count = 0;
	private PayOrder order;
	/**
	 * Amount charged beyond the order amount; it is set only inside the payment callback.
	 */
	int payAmountDiff = 0;
	
	public GameCardHandler(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage hostPage, String chargeOrderNo, PayAccountOptions options, PayOrder payOrder, View view) {
		super(hostPage, chargeOrderNo, options, payOrder.amount, view);
		order = payOrder;
		EventReporter.getInstance(host.controller.activity).addEvent(1701);
	}
	
	@Override
	protected final void loadDiankaConfig() {
		// Preference dianka_num says how many dianka_i entries to read. Each non-empty entry is
		// "label#value", split into the labels and values lists; missing entries are skipped.
		diankaNum = Integer.parseInt(host.controller.prefs.getString("dianka_num", "0"));
		if (diankaNum > 0) {
			for (int i = 0; i < diankaNum; i++){
				String entry = host.controller.prefs.getString("dianka_" +i, "");
				if (!TextUtils.isEmpty(entry)) {
					String[] parts = entry.split("#");
					String  label = parts[0];
					String value = parts[1];
					labels.add(label);
					values.add(value);
				}
			}
		}
		// The superclass step runs after the lists are filled.
		super.loadDiankaConfig();
	}

	@Override
	protected final void loadDenominations() {
		ResourceHelper.getInstance(host.controller.activity);
		// Denominations are added in the resource array's order.
		String[] denos = ResourceHelper.getStringArray("pay_gamecard_deno");
		for (int i = 0; i < denos.length; i++){
			denominations.add(denos[i]);
		}
	}

	@Override
	protected final void startPay(final String type, String pwd, final String cardNum, String deno) {
		// The denomination is in whole units and the order amount in hundredths; e.g. " 50 " trims
		// to 50 and becomes 5000.
		final int amtFen = Integer.parseInt(deno.trim()) * 100;
		
		order.cardType = type;
		// The card password is encrypted with the current session key before it is stored on the
		// order.
		order.cardPwd = DesProxy.encrypt(pwd , PayManager.getInstance().getSessionKey());
		order.cardNum = cardNum;
		order.totalAmount = amtFen;
		order.requestId = PayResultQuery.lastRequestId;
		
		new PayDispatcher().startShenzhoufuPaying(host.controller.activity, order, new ResultCallback() {
			public final void onResult(Object data) {
				PayResult result = (PayResult)data;
				// A non-empty thirdPartyId selects the card-pay stat, otherwise the
				// virtual-channel stat; both report channel 8.
				if (!TextUtils.isEmpty(order.thirdPartyId)) {
					PaymentStats.reportCardPayInfo(result.transId, 8);
				} else {
					PaymentStats.reportVirtualPayChannel(host.controller.activity, 8);
				}
				PaymentStats.reportPaymentCallback(result.transId, "8#" + cardNum, amtFen);
				Logger.log("GameCardPayHandler", "diankaPay()", "yeepay GameCard pay finish and start query PayResult");
				host.controller.fastPayType = cardNum;
				// Uses the total set above; e.g. 5000 total over an order amount of 3000 leaves
				// 2000.
				payAmountDiff = order.totalAmount - order.amount;
				PayResultQuery query = new PayResultQuery(host.controller);
		        int payType = 8;
		        String tranId = result.transId;
		        int ratio = payAmountDiff;
		        // The result query is keyed by pay type 8 and the transaction id from the
		        // dispatcher's answer.
		        query.queryPayResult(payType, tranId, null);
			}
		});
	}
}
