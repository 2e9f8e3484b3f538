/*
 * Routes a chosen payment channel to its flow. dispatch first loads fee types into the page's
 * PayController. It then stores the charge item, fee amount and pay type on the controller,
 * reports an event, and switches on wares.payAccount. Channels 1, 9 and 15 go through
 * checkRechargeRate with a ChargeCallback, and channel 7 shows the balance confirmation. Channels
 * 2 and 8 push the current holder and build a card page from a PayOrder, channel 22 creates a
 * merchant handler, and channels 4 and 5 start a HuaJianPayHandler. Channels 3 and 12, and any
 * unknown value, get only the shared setup.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.cardcharge.CardChargePage;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.gamecard.GameCardHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.huajian.HuaJianPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.ControllerMerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayPageLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayTipPageLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.CardTypePage;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsReceiveChecker;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.stats.EventReporter;

/**
 *	支付分发, 根据flow控制状态，选择不同的支付控制器, 选择支付渠道对应的UI
 */
public final class PayDispatcher {

	/**
	 * Holds the last value from getChargeAmount. It is static, so each dispatch call overwrites it
	 * for every caller.
	 */
	public static int resultCode = 0;

	public static void dispatch(BasePage basePage, PayAccountOptions wares, String error) {
		
		String title;
		final PayController controller = basePage.controller;
	    controller.loadFeeTypes();
		resultCode = controller.getChargeAmount(wares);
		
		controller.chargeItem = wares;
		controller.amount = controller.getFeeAmount(wares);
		// The pay type starts as the channel code. The Alipay and Tenpay callbacks later replace
		// it with the type they actually pay with, such as 20 or 21.
		controller.lastPayType = wares.payAccount;
		final int offChain = wares.payAccount;
		// A non-null error reports event 1204 with the error text. Otherwise event 1302 is
		// reported with the pay type as text.
		if (error != null) {
			EventReporter.getInstance(controller.activity).addEventWithInfo(1204, error);
		} else {
			EventReporter.getInstance(controller.activity).addEventWithInfo(1302, controller.lastPayType+"");
		}
		
		title = wares.payAccountDesc + "支付";
		// This is set before the switch so every branch can use the page. Case 7 assigns the same
		// page again.
		controller.payHelper = basePage;
		switch (offChain) {
		case 1: // 支付宝
			AlipayChargeCallback checker = new AlipayChargeCallback(controller, wares);
			controller.checkRechargeRate(checker, wares);
			break;
		case 7: // 余额支付
			basePage.controller.payHelper = basePage;
			basePage.controller.showBalanceConfirm(true);
			break;
		case 9: // 财付通
			TenpayChargeCallback resultSender4 = new TenpayChargeCallback(controller, wares);
			controller.checkRechargeRate(resultSender4, wares);
			break;
		case 2: // 卡类支付
		     // The previous holder is kept on pageStack, because basePage.holder is replaced by
		     // the card page's holder below.
		     basePage.pageStack.push(basePage.holder);
		     PayOrder cardOrder = new PayOrder();
		     cardOrder.type = 2;
		     // This reuses whatever request id an earlier payment result left behind.
		     cardOrder.requestId = PayResultQuery.lastRequestId;
		     // controller is basePage.controller, so amount, feeAmount, price and displayPrice all
		     // get the same value.
		     cardOrder.amount = basePage.controller.amount;
		     cardOrder.feeAmount = controller.amount;
		     cardOrder.price = cardOrder.displayPrice = controller.amount;
		     cardOrder.feeDesc = controller.feeStrategy.getFeeDesc();
		     cardOrder.merchantId = controller.payOrders.getMerchantId();
		     CardChargePage pageThree = null;
		     // The useNewLayout flag selects the CardTypePage layout. Otherwise the tip-page
		     // layout is used.
		     if (PayConfig.useNewLayout) {
		    	 pageThree = new CardChargePage(basePage, title, wares, 
		    			 cardOrder, CardTypePage.createCardTypePage(basePage.controller.activity));
		     } else {
		    	 pageThree = new CardChargePage(basePage, title, wares, 
		    			 cardOrder, PayTipPageLayout.createPayTipPage(basePage.controller.activity));
		     }
		     pageThree.buildLayout();
		     basePage.holder = pageThree.holder;
			break;
		case 8: // 游戏卡支付
			// Unlike case 2, only amount is set here, and the holder is pushed after the order is
			// filled.
			PayOrder cardOrder1 = new PayOrder();
		     cardOrder1.type = 8;
		     cardOrder1.requestId = PayResultQuery.lastRequestId;
		     cardOrder1.amount = controller.amount;
		     cardOrder1.feeDesc = controller.feeStrategy.getFeeDesc();
		     cardOrder1.merchantId = controller.payOrders.getMerchantId();
		     basePage.pageStack.push(basePage.holder);
		     GameCardHandler helper = null;
		     if (PayConfig.useNewLayout) {
		    	 helper = new GameCardHandler(basePage, title, wares, 
		    			 cardOrder1, CardTypePage.createCardTypePage(controller.activity));
		     } else {
		    	 helper = new GameCardHandler(basePage, title, wares, 
		    			 cardOrder1, PayPageLayout.createPayPage(controller.activity));
		     }
		     helper.buildLayout();
		     basePage.holder = helper.holder;  
			break;
		// LoginRedirectCallback either sends the user to log in or starts a FastPayTask.
		case 15:{// 需登录
			LoginRedirectCallback redirectCallback = new LoginRedirectCallback(controller, basePage);
			controller.checkRechargeRate(redirectCallback, wares);
			break;
			}
		case 22: {// 商户支付
			// The handler is created and not kept, so everything it does has to start in its
			// constructor.
			new ControllerMerchantHandler(controller, controller.feeStrategy.getFeeDesc(),controller.payOrders.getMerchantId(), basePage.controller.amount, controller.payOrders.descHead+" "+controller.payOrders.descTail   , null); 
			break;
		}
		// Channels 3 and 12 only get the shared setup above.
		case 3:{
			break;
		}
		
		case 12: {
			break;
		}
		case 4:
		case 5:{
			// Channels 4 and 5 share this anonymous subclass. offChain is final so the subclass
			// can capture it and pick the fail info.
			HuaJianPayHandler huajian = new HuaJianPayHandler(controller, basePage.container, wares, controller.amount, offChain, controller.feeStrategy.getFeeDesc()) {
				
				@Override
				public void onPayResult(String resultCode, String resultInfo) {
					SmsReceiveChecker fail;
					// Channel 4 and channel 5 each take their own fail info from PayConfigHelper.
					if(offChain == 4)
						fail = PayConfigHelper.getInstance(controller.activity).getUnicomFailInfo(controller.activity);
					else
						fail = PayConfigHelper.getInstance(controller.activity).getTelecomFailInfo(controller.activity);
					PayResultQuery query = new PayResultQuery(controller);
					// 返回信息可能为描述文本, 非数字时忽略
					try {
						Integer.parseInt(resultInfo);
					} catch (NumberFormatException e) {
						Logger.debug("resultInfo " + resultInfo);
					}
					// The resultCode parameter shadows the static field here, so the query
					// receives the code returned by the SDK.
					query.queryPayResult(offChain, resultCode, fail);
				}
			};
			Logger.debug("base " + basePage);
			// The page is attached as the handler's flowController before startPay runs.
			huajian.flowController = basePage;
			huajian.startPay();
			break;
		}
		}
	}
}
