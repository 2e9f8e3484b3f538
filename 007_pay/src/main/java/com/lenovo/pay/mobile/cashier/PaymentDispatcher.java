/*
 * Turns the user's channel choice into a payment. dispatchPay first writes the surcharge, total
 * fee, channel, type and navigator into the CashierController reached through navigator.host, then
 * branches on the channel type. Balance, Alipay and Tenpay go through the controller's
 * confirmation, Yilian starts at once, and the two card types open a form page on the navigator's
 * stack. buildRequest and buildCardRequest fill the shared device, account and order fields for
 * the wallet and card flows.
 */
package com.lenovo.pay.mobile.cashier;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.request.CardPayRequest;
import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.config.DefaultCardConfig;
import com.lenovo.pay.mobile.config.GameCardConfig;
import com.lenovo.pay.mobile.config.MobileCardConfig;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.AppConfig;
import com.lenovo.pay.plugin.cardpay.CardChargeView;
import com.lenovo.pay.plugin.gamecard.GameCardPayPage;
import com.lenovo.pay.stats.Analytics;

public final class PaymentDispatcher {

	/**
	 * Surcharge for the last dispatched channel. confirmAndRun reads it to split the fee in its
	 * dialog, so it is meaningful only after dispatchPay.
	 */
	public static int feeAmount = 0;

	/**
	 * Expects host.getPayData() to be set and to find goods for host.waresId, because the order
	 * description reads their fee name. The amount becomes both fee and denomination, and recharge
	 * is false.
	 */
	static PayRequest buildRequest(PageNavigator navigator,int amount,int channel) {
		PayRequest request = new PayRequest();
		request.setAppId(navigator.host.appId);
		AppInfo info = AppInfo.getInstance();
		request.setAccountId(info.accountId);
		request.setTerminalId(ActivityUtils.getTerminalId(navigator.host.activity));
		request.setOsType("2");
		if (!TextUtils.isEmpty(ActivityUtils.getImsi((Context) navigator.host.activity))) {
			request.setImsi(ActivityUtils.getImsi((Context) navigator.host.activity));
		}

		if (!TextUtils.isEmpty(ActivityUtils.getImei(navigator.host.activity))) {
			request.setImei(ActivityUtils.getImei(navigator.host.activity));
		}

		request.setMacId(ActivityUtils.getMacId(navigator.host.activity));
		request.setOrderDesc(navigator.host.getPayData()
				.getAppName()
				+ " "
				+ navigator.host.getPayData()
						.findGoodsById(navigator.host.waresId)
						.getFeeName());
		request.setPayType(channel);
		request.setFee(amount);
		request.setDenomination(amount);
		request.setFeeId(navigator.host.waresId);
		request.setFeeId(navigator.host.waresId);
		request.setCpOrderId(navigator.host.exOrderNo);
		request.setRecharge(false);
		return request;
	}

	
	/**
	 * Fills the same device and order fields as buildRequest, but puts the order number into the
	 * remark and sets no recharge flag.
	 */
	private static CardPayRequest buildCardRequest(PageNavigator navigator, int amount,int channel) {
		CardPayRequest request = new CardPayRequest();
		 request.setAppId(navigator.host.appId);
		request.setAccountId(AppInfo.getInstance().accountId);
		request.setTerminalId(ActivityUtils.getTerminalId(navigator.host.activity));
		request.setOsType("2");
		if (!TextUtils.isEmpty(ActivityUtils.getImsi((Context) navigator.host.activity))) {
			request.setImsi(ActivityUtils.getImsi((Context) navigator.host.activity));
		}
		if (!TextUtils.isEmpty(ActivityUtils.getImei(navigator.host.activity))) {
			request.setImei(ActivityUtils.getImei(navigator.host.activity));
		}
		request.setMacId(ActivityUtils.getMacId(navigator.host.activity));
		request.setOrderDesc(navigator.host.getPayData()
				.getAppName()
				+ " "
				+ navigator.host.getPayData()
						.findGoodsById(navigator.host.waresId)
						.getFeeName());
		request.setPayType(channel);
		request.setFee(amount);
		request.setDenomination(amount);
		request.setFeeId(navigator.host.waresId);
		request.setRemark(navigator.host.exOrderNo);
		return request;
	}

	@SuppressWarnings("incomplete-switch")
	public static void dispatchPay(PageNavigator navigator, ChannelInfo channel,
			int amount) {
		// These fields are written before the switch because confirmPay, confirmAndRun and
		// payByVcoin read them. Example: price 199, quantity 3 and discount 105 give feeAmount 29
		// and fee 626.
		feeAmount = navigator.host.calcExtraFee(channel);
		navigator.host.currentMethod=channel;
		navigator.host.fee=navigator.host.calcTotalFee(channel);
		navigator.host.payType=channel.getType();
		navigator.host.navigator=navigator;
		switch (channel.getType()) {
				// Type 0 pays from the balance and asks for confirmation first.
				case 0:
					navigator.host.confirmPay(true, "");
					break;
				// Types 8 and 9 are wrapped in actions so that confirmAndRun can show the
				// surcharge dialog before running them.
				case 8:
					navigator.host.confirmAndRun(new AlipayAction(navigator,amount ), channel);
					break;
				case 9:
					navigator.host.confirmAndRun(new TenpayAction(navigator,amount ), channel);
					break;
				// Type 7 starts YilianResultHandler directly, without the surcharge dialog.
				case 7:
					Analytics.onEvent("cashier_click_cup", null);
					PayRequest rq = buildRequest(navigator,amount,7);
					rq.setChannelName("pay_yilian");
					Analytics.onPayEvent("pay_click_pay", null, "pay_yilian", amount, null, null);
					new YilianResultHandler(navigator.host, rq,amount,navigator).startPay();
					break;
					// 移动卡支付
				case 10:
					// The current page is pushed before the card form replaces it, so the form's
					// holder becomes currentPage while the old page stays on the stack.
					// AppConfig.useDefaultCardConfig picks the shared card config over the
					// mobile-card one.
					CardPayRequest cardRequest = buildCardRequest(navigator,amount, 10);
					Analytics.onEvent("cashier_click_moblecardspay", null);
					String name = channel.getName() + "支付";
					navigator.pageStack.push(navigator.currentPage);
					CardChargeView view;
					if (AppConfig.useDefaultCardConfig) {
						view = new CardChargeView(navigator, name,channel,
								cardRequest,
								DefaultCardConfig.create(navigator.host.activity));
					} else {
						view = new CardChargeView(navigator, name,channel,
								cardRequest,
								MobileCardConfig.create(navigator.host.activity));
					}
					view.show();
					view.holder.backTag="cashier_moblecardspay_back";
					navigator.currentPage=view.holder;
					break;
				// Game cards follow the same page handling, with GameCardConfig as the
				// alternative. Any type not listed here keeps the fields set above and shows
				// nothing.
				case 11:
					CardPayRequest gameCardRequest = buildCardRequest(navigator,amount, 11);
					Analytics.onEvent("cashier_click_gamecardspay", null);
					String gamename = channel.getName() + "支付";
					navigator.pageStack.push(navigator.currentPage);
					GameCardPayPage gameView;
					if (AppConfig.useDefaultCardConfig) {
						gameView = new GameCardPayPage(navigator, gamename,channel,
								gameCardRequest,
								DefaultCardConfig.create(navigator.host.activity));
					} else {
						gameView = new GameCardPayPage(navigator, gamename,channel,
								gameCardRequest,
								GameCardConfig.create(navigator.host.activity));
					}
					gameView.show();
					gameView.holder.backTag="cashier_gamecardspay_back";
					navigator.currentPage=gameView.holder;
					break;
			}

	}
	
	
	
	
}
