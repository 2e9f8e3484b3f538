/*
 * Calls PaymentDispatcher.startPayment on an open cashier, one pay type at a time, and checks
 * where each goes. The balance pays in place. Bank-card fast pay asks for confirmation and then
 * starts FastPay. The 支付宝 type without its client offers client or web pay. The game card pushes
 * its page over the cashier.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paymentflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanmevia.sdk.activity.FastPay;
import com.lenovo.openid.UserInfoManager;

import com.lenovo.pay.mobile.iapppaysecservice.CashierPagesTestCase;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** 010's pay type dispatch from the cashier page. */
public class PaymentDispatcherTest extends CashierPagesTestCase {

	@Test
	public void theBalanceTypePaysFromTheBalance() throws Exception {
		pay.balance = 1000;
		pay.addPayAccount(7, "V币");
		startCashier("600");
		PaymentDispatcher.startPayment(controller.payView, option(7), null);
		waitForResult();
		assertEquals("1001", result.toString());
		// 1000 less the 600 price leaves 400.
		assertEquals(400, pay.balance);
	}

	@Test
	public void theBankCardTypeOpensTheFastPayPageForASignedInUser() throws Exception {
		pay.addPayAccount(15, "银联快捷");
		pay.config.put("fast_pay_cpid", "3");
		pay.config.put("fast_pay_key", "k");
		pay.config.put("fast_pay_url", "http://notify.example/");
		startCashier("600");
		// The user is marked active after the cashier opens and before the dispatch.
		UserInfoManager.getInstance().setIfActive(true);
		PaymentDispatcher.startPayment(controller.payView, option(15), null);
		// The cashier asks the user to confirm the amount first.
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_sure")).performClick();
		final ShadowActivity host = shadowOf(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return host.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();
		assertEquals(FastPay.class.getName(), started.intent.getComponent().getClassName());
		// The fast_pay_cpid setting 3 is carried in the mparamurl extra.
		assertTrue(started.intent.getStringExtra("mparamurl").contains("cpid=3"));
	}

	@Test
	public void alipayWithoutItsClientOffersClientOrWebPay() throws Exception {
		pay.addPayAccount(1, "支付宝");
		pay.addPayAccount(20, "支付宝网页");
		pay.config.put("ali_partner", "p1");
		pay.config.put("ali_seller", "s1");
		startCashier("600");
		PaymentDispatcher.startPayment(controller.payView, option(1), null);
		String choice = dialogTexts();
		assertTrue(choice, choice.contains("支付宝客户端支付") && choice.contains("支付宝网页支付"));
		// Commands are cleared so that the wait sees only what the web choice sends.
		pay.commands.clear();
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_cancel")).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pay.commands.contains(10);
			}
		});
		// Cancelling the dialog takes web pay, and the controller records type 20 as its last pay
		// type.
		assertEquals(20, controller.lastPayType);
	}

	@Test
	public void theGameCardTypeOpensTheCardPageOverTheCashier() throws Exception {
		pay.addPayAccount(8, "游戏点卡");
		startCashier("600");
		Object cashier = controller.payView.holder;
		PaymentDispatcher.startPayment(controller.payView, option(8), null);
		// The cashier's holder is pushed onto pageStack and the card page replaces it. onBack pops
		// it back and returns true.
		assertEquals(cashier, controller.payView.pageStack.peek());
		assertTrue(controller.payView.holder != cashier);
		assertTrue(controller.payView.onBack());
		assertEquals(cashier, controller.payView.holder);
	}
}
