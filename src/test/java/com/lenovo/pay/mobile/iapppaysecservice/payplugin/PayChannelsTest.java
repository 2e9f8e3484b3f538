/*
 * Dispatches one order of 600 to each pay channel in turn. Each test first shapes the base class's
 * pay object through config entries, registered cards and flags, then calls payWith, which adds
 * one pay account, opens the cashier and hands the matching PayAccountOptions straight to
 * PayDispatcher. Outcomes are read from the commands pay recorded, the latest dialog's message,
 * the started intent, static fields left on the channel helpers, and the result buffer. That
 * buffer stays empty while a payment is unfinished and is expected to start with "1001 " once it
 * ends. The game card tests share payWithGameCard, which fills and submits the card page and then
 * waits for command 12.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanmevia.sdk.activity.FastPay;
import com.lenovo.pay.mobile.iapppaysecservice.ControllerTestCase;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayTask;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.PayPage;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The pay channels the cashier dispatches an order to: game card, PayEco, bank-card fast pay. */
public class PayChannelsTest extends ControllerTestCase {

	/** Opens the cashier with the one pay account and dispatches the order to it. */
	private void payWith(int type, String desc) throws Exception {
		// The account must be added before startPay, so that the cashier opened next lists it
		// among its pay accounts.
		pay.addPayAccount(type, desc);
		startPay("600");
		waitForCashier();
		// The loop keeps the last option whose payAccount equals type. If none matches, option
		// stays null and is passed to dispatch as it is.
		PayAccountOptions option = null;
		for (Object o : controller.payOrders.getPayAccounts()) {
			if (((PayAccountOptions) o).payAccount == type) {
				option = (PayAccountOptions) o;
			}
		}
		// Dispatching directly skips clicking the channel in the cashier, so each test starts on
		// the channel's own page or dialog.
		PayDispatcher.dispatch(controller.payView, option, null);
	}

	/** Pays the game card 123456789012 (password 87654321) for 6 yuan on the game card page. */
	private void payWithGameCard() throws Exception {
		// dianka_num gives one card kind, and dianka_0 describes that single kind as two parts
		// joined by #.
		pay.config.put("dianka_num", "1");
		pay.config.put("dianka_0", "骏网卡#JW");
		payWith(8, "游戏点卡");
		View page = activity.getWindow().getDecorView();
		field("card_num").setText("123456789012");
		field("card_pwd").setText("87654321");
		// The denomination 6 equals the 6-yuan price and the fee flags are left unset, so the
		// button goes on without the fee dialog that the 10-yuan test meets.
		field("gamecard_card_deno").setText("6");
		page.findViewById(ResourceUtil.getId("pay_btn")).performClick();
		// Every caller's checks come after this wait, so each of them starts once command 12 has
		// been recorded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pay.commands.contains(12);
			}
		});
	}

	@Test
	public void aGameCardWorthMoreThanThePricePaysOnceTheUserConfirmsTheFee() throws Exception {
		pay.config.put("dianka_num", "1");
		pay.config.put("dianka_0", "骏网卡#JW");
		payWith(8, "游戏点卡");
		((PayPage) controller.payView.holder.handler).feeShown = true;
		controller.feeEnabled = true;
		field("card_num").setText("123456789012");
		field("card_pwd").setText("87654321");
		field("gamecard_card_deno").setText("10");
		window().findViewById(ResourceUtil.getId("pay_btn")).performClick();
		assertTrue(dialogMessage(), dialogMessage().contains("存入V币:4元"));
		// Only the confirm click lets the submission through, which the wait for command 12 then
		// shows.
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_sure")).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pay.commands.contains(12);
			}
		});
	}

	@Test
	public void aGameCardTheServerRefusesShowsItsAnswer() throws Exception {
		// No card is registered in pay.cards here, so the server's refusal text ends up in a
		// dialog and no result is delivered.
		payWithGameCard();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogMessage().contains("refused 2");
			}
		});
		assertEquals(0, result.length());
	}

	@Test
	public void aGameCardPaymentIsPolledUntilTheServerHasIt() throws Exception {
		// The card is registered for the full 600 but marked pending, so queries find nothing
		// until the test moves its transactions into paid.
		pay.cards.put("123456789012/87654321", 600);
		pay.cardsPending = true;
		pay.needRefresh = 1;
		// One allowed query round with no wait between queries makes the polling reach the
		// continue question at once.
		pay.config.put("query_max_times", "1");
		pay.config.put("query_pertime_period", "0");
		payWithGameCard();
		// Two queries find nothing: the user is asked whether to go on.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogMessage().equals("未查到支付结果，是否继续查询?");
			}
		});
		assertEquals(0, result.length());
		// Moving the recorded card transactions into paid before confirming is what lets the
		// resumed query find the payment and end it.
		pay.paid.addAll(pay.cardTrans);
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_sure")).performClick();
		waitForResult();
		assertTrue(result.toString(), result.toString().startsWith("1001 "));
	}

	@Test
	public void theMerchantPayOpensThePayEcoPluginWithTheOrder() throws Exception {
		payWith(22, "银行卡");
		// waitForStarted returns the intent of the activity that the dispatch started.
		Intent plugin = waitForStarted();
		assertEquals(PayecoPluginLoadingActivity.class.getName(), plugin.getComponent().getClassName());
		String order = plugin.getStringExtra("upPay.Req");
		// The order extra must carry the amount formatted as 6.00 and the broadcast action the
		// plug-in answers on.
		assertTrue(order, order.contains("6.00") && order.contains("com.payeco.plugin.payend.broadcast"));
	}

	@Test
	public void theBankCardPayOpensFastPayForASignedInUser() throws Exception {
		// This test has the server send fast pay settings; the next test leaves them out and still
		// expects FastPay, so the settings are not required to open it.
		serveFastPaySettings();
		payWith(15, "银行卡快捷支付");
		// The confirm dialog states the 600 price in yuan, as 6.
		assertEquals("您将支付6元,请确认.", dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_sure")).performClick();
		Intent fastPay = waitForStarted();
		assertEquals(FastPay.class.getName(), fastPay.getComponent().getClassName());
		String params = fastPay.getStringExtra("mparamurl");
		// The mparamurl extra must carry cpid=88 and the amount in its raw form, 600, unlike the
		// yuan shown to the user.
		assertTrue(params, params.contains("cpid=88") && params.contains("amount=600"));
		// FastPay closes with its success code (0); the host hands the controller the result.
		controller.onActivityResult(1001, 0, new Intent());
		waitForResult();
		assertTrue(result.toString(), result.toString().startsWith("1001 "));
	}

	@Test
	public void theBankCardPayOpensFastPayWhenTheServerSendsNoFastPaySettings() throws Exception {
		payWith(15, "银行卡快捷支付");
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_sure")).performClick();
		assertEquals(FastPay.class.getName(), waitForStarted().getComponent().getClassName());
	}

	@Test
	public void anAlipayPaymentTheUserLeavesIsQuotedByTheNextPay() throws Exception {
		serveAlipaySettings();
		// A package with the client's name makes the channel use the client. The test without it
		// gets the choice dialog instead.
		android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(activity.getPackageManager()).installPackage(alipay);
		payWith(1, "支付宝");
		// The wait ends once PayResultQuery.lastRequestId is no longer empty, after which the
		// order and commands are checked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery.lastRequestId.isEmpty();
			}
		});
		// The client got the signed order; the user left it, so nothing is paid and the trade is
		// kept for the next pay to quote.
		String order = AliPayTask.lastOrder;
		// The signed order must carry the partner, the fee formatted as 6.00 and an RSA sign type,
		// each as a quoted value.
		assertTrue(order, order.contains("partner=\"2088\"") && order.contains("total_fee=\"6.00\"") && order.contains("sign_type=\"RSA\""));
		assertTrue(pay.commands.contains(10));
		assertEquals(0, result.length());
	}

	@Test
	public void anAlipayAnswerWithoutItsMarkersStillEndsThePayment() throws Exception {
		serveAlipaySettings();
		android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(activity.getPackageManager()).installPackage(alipay);
		// Clearing lastRequestId first keeps the wait below from passing on a value left behind by
		// an earlier test in the same process.
		com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery.lastRequestId = "";
		// nextResult is the answer the client hands back. It carries a status and neither memo nor
		// result part.
		AliPayTask.nextResult = "resultStatus={4000}";
		payWith(1, "支付宝");
		// The answer has no memo or result: the payment still ends unpaid, its trade kept.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery.lastRequestId.isEmpty();
			}
		});
		assertEquals(0, result.length());
	}

	@Test
	public void anAlipayPaymentWithoutTheClientOffersTheWebPage() throws Exception {
		serveAlipaySettings();
		// The web page account gives the choice dialog something to offer. Cancelling that dialog
		// is what leads to the web page here.
		pay.addPayAccount(20, "支付宝网页");
		payWith(1, "支付宝");
		assertEquals("选择支付方式", dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_cancel")).performClick();
		assertAlipayWebPage();
	}

	@Test
	public void aTenpayPaymentWithoutTheServiceOffersTheWebPage() throws Exception {
		pay.config.put("bargainor_id", "B1");
		pay.addPayAccount(21, "财付通网页");
		// No service package is installed in this test, so paying brings up the same choice dialog
		// as the client-less case above.
		payWith(9, "财付通");
		assertEquals("选择支付方式", dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_cancel")).performClick();
		String url = webPageOf(com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay.PayWebDialog.class);
		// The web page's address must start with the fixed gate URL and a token_id parameter.
		assertTrue(url, url.startsWith("https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id="));
	}

	@Test
	public void aTenpayPaymentIsConfirmedByTheServerBeforeTheResult() throws Exception {
		pay.config.put("bargainor_id", "B1");
		pay.channelsPay = true;
		android.content.pm.PackageInfo tenpay = new android.content.pm.PackageInfo();
		tenpay.packageName = com.tenpay.android.service.TenpayServiceHelper.SERVICE_PACKAGE;
		shadowOf(activity.getPackageManager()).installPackage(tenpay);
		// nextResult is the service's answer, with statusCode "0" and an empty result.
		com.tenpay.android.service.TenpayServiceHelper.nextResult = "{\"statusCode\":\"0\",\"info\":\"paid\",\"result\":\"\"}";
		payWith(9, "财付通");
		waitForResult();
		assertTrue(result.toString(), result.toString().startsWith("1001 "));
		// The service's word alone doesn't end the payment: the charge query asked the server.
		assertTrue(pay.commands.toString(), pay.commands.contains(10) && pay.commands.contains(14));
	}

	@Test
	public void theUnionPayPluginsAnswerEndsThePayment() throws Exception {
		// The pay account only lets the cashier open; the plug-in's answer arrives through
		// onActivityResult with request code 699, not through a dispatch.
		pay.addPayAccount(7, "V币");
		startPay("600");
		waitForCashier();
		// The UPOMP plug-in closes with its result XML; the host hands the controller its activity
		// result.
		com.unionpay.upomp.bypay.util.UPOMP.payResult = "<upomp><respCode>0001</respCode></upomp>";
		controller.onActivityResult(699, android.app.Activity.RESULT_OK, new Intent());
		// The same request code is sent twice. The first answer, 0001, leaves the result empty,
		// and only the 0000 answer that follows ends the payment.
		assertEquals(0, result.length());
		com.unionpay.upomp.bypay.util.UPOMP.payResult = "<upomp><respCode>0000</respCode></upomp>";
		controller.onActivityResult(699, android.app.Activity.RESULT_OK, new Intent());
		assertTrue(result.toString(), result.toString().startsWith("1001 "));
	}

	@Test
	public void aPhoneCardPaysTheOrderOnTheCardPage() throws Exception {
		// The card registered for 600 covers the order, so submitting the card page both records
		// command 12 and ends the payment.
		pay.config.put("shenzhoufu_pay_szx", "600#1000");
		pay.cards.put("12345678901234567/123456789012345678", 600);
		payWith(2, "神州行卡");
		View page = activity.getWindow().getDecorView();
		field("card_num").setText("12345678901234567");
		field("card_pwd").setText("123456789012345678");
		page.findViewById(ResourceUtil.getId("pay_btn")).performClick();
		waitForResult();
		assertTrue(result.toString(), result.toString().startsWith("1001 "));
		assertTrue(pay.commands.contains(12));
	}

	@Test
	public void anSmsPaySendsTheOrderAndPollsOnceItIsSent() throws Exception {
		// The fields of this entry reappear below: 10655 as the destination number, and HJ and 88
		// joined by # as the start of the message text.
		pay.config.put("huajian_unicom_pay", "HJ:88:600:10655");
		pay.channelsPay = true;
		payWith(4, "联通短信");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogMessage().contains("10655");
			}
		});
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_sure")).performClick();
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10655", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().startsWith("HJ#88#"));
		// Firing the sent intent with RESULT_OK reports that the message left; the handler's
		// status check needs this before it polls.
		sms.getSentIntent().send(activity, android.app.Activity.RESULT_OK, null);
		// The handler looks at the send status every half second.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		waitForResult();
		assertTrue(result.toString(), result.toString().startsWith("1001 "));
	}
}
