/*
 * Runs the cashier against the test case's pay server, whose accounts, channels, fees, coupons,
 * cards and config are filled in before startPay. It drives the page by tapping shown texts and
 * tiles. Most tests follow one top-up channel to its page, then check the command numbers and
 * balance the server recorded, or the intent the page started. The alternate-layout test flips a
 * shared static flag and restores it in a finally block, so later tests get the default layout.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lanmevia.sdk.activity.FastPay;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import com.lenovo.pay.mobile.iapppaysecservice.ControllerTestCase;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import example.AuthPayControllerExample;

/** The cashier page's own jobs: top-up channels, the other pay types, coupons. */
public class CashierPageTest extends ControllerTestCase {

	@Test
	public void topUpListsTheServersChannels() throws Exception {
		// Each channel entry is id:name, and the top-up page shows the name with 充值 appended.
		pay.addPayAccount(7, "V币");
		pay.chargeChannels.add("1:支付宝");
		pay.chargeChannels.add("9:财付通");
		startPay("600");
		waitForCashier();
		tap("充值");
		// The channel list only appears after the server answers, so wait until it is shown.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(window()).contains("支付宝充值");
			}
		});
		assertTrue(pay.commands.contains(4));
		assertTrue(shown(window()).contains("财付通充值"));
	}

	@Test
	public void aFeePickedPastAFeeThePickerLeavesOutAsksItsOwnPrice() throws Exception {
		pay.addPayAccount(7, "V币");
		// A fee of type 10 adds no entry to the picker: its entries are 包月 and 包年.
		pay.fees.add("10:F0:100:none");
		// Fee entries are type:id:amount:label, with amounts in fen.
		pay.fees.add("2:F2:1250:包月");
		pay.fees.add("3:F3:3750:包年");
		startPay("600");
		waitForCashier();
		tapTile("包月");
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		String page = shown(window());
		// 3750 fen is 37.5 yuan and, at ten coins a yuan, 375 coins: the prices of the fee picked
		// as item 1.
		assertTrue(page, page.contains("[包年]") && page.contains("[37.5] [元]") && page.contains("[375] [个币]"));
	}

	@Test
	public void morePayListsThePayTypes() throws Exception {
		pay.addPayAccount(7, "V币");
		pay.addPayAccount(8, "游戏点卡");
		pay.addPayAccount(2, "神州行卡");
		startPay("600");
		waitForCashier();
		tap("更多\n支付");
		String page = shown(window());
		assertTrue(page, page.contains("游戏点卡") && page.contains("10余种卡"));
		// The game card's tile opens its card page.
		tapTile("游戏点卡");
		// The card page is recognised by its denomination field being present in the window.
		assertNotNull(window().findViewById(ResourceUtil.getId("gamecard_card_deno")));
	}

	@Test
	public void morePayListsThePayTypesInTheAlternateLayout() throws Exception {
		pay.addPayAccount(7, "V币");
		pay.addPayAccount(8, "游戏点卡");
		startPay("600");
		waitForCashier();
		// The flag is read while the more-pay page is built during the tap, so it is set only
		// around the tap and reset even if the tap throws.
		PayConfig.alternateLayout = true;
		try {
			tap("更多\n支付");
		} finally {
			PayConfig.alternateLayout = false;
		}
		String page = shown(window());
		assertTrue(page, page.contains("游戏点卡") && page.contains("10余种卡"));
	}

	@Test
	public void aCouponOfTheOrderIsClaimedOnce() throws Exception {
		pay.addPayAccount(7, "V币");
		// Coupon entries are label:id:amount; claiming this one credits 100.
		pay.coupons.add("送10币:C1:100");
		startPay("600");
		waitForCashier();
		Dialog dialog = ShadowDialog.getLatestDialog();
		StringBuilder shown = new StringBuilder();
		// Collects every text in the coupon dialog into shown.
		AuthPayControllerExample.texts(dialog.getWindow().getDecorView(), shown);
		assertTrue(shown.toString(), shown.indexOf("送10币") >= 0);
		final Button claim = (Button) AuthPayControllerExample.findText(dialog.getWindow().getDecorView(), "我要领取V币");
		claim.performClick();
		// The button text changes only after the server answers the claim.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "我已领取".equals(claim.getText().toString());
			}
		});
		assertEquals(100, pay.balance);
		assertTrue(pay.commands.contains(15));
	}

	@Test
	public void aPhoneCardTopUpIsPolledUntilTheServerHasIt() throws Exception {
		topUpWithPhoneCard(1000);
		payByCard(CARD, PIN);
	}

	@Test
	public void aThirtyYuanPhoneCardTopUpRaisesTheBalanceThatThenPays() throws Exception {
		topUpWithPhoneCard(3000);
		// Picks the second denomination to match the 3000 card.
		window().findViewById(ResourceUtil.getId("card_deno")).findViewById(ResourceUtil.getId("spr")).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		payByCard(CARD, PIN);
		// After the top-up the balance is 3000; tapping account 7's tile then pays the 600 order,
		// leaving 2400.
		assertEquals(3000, pay.balance);
		((View) AuthPayControllerExample.find(window(), Integer.valueOf(7)).getParent()).performClick();
		waitForResult();
		assertTrue(result.toString(), result.toString().startsWith("1001 "));
		assertEquals(2400, pay.balance);
	}

	@Test
	public void aTopUpNotYetCreditedIsQueriedAgainWhenTheUserAsks() throws Exception {
		// Cards stay uncredited, and polling stops after a single query with no pause, so the
		// not-yet-credited dialog shows quickly.
		pay.cardsPending = true;
		pay.config.put("query_max_times", "1");
		pay.config.put("query_pertime_period", "0");
		topUpWithPhoneCard(1000);
		sendCard(CARD, PIN);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogMessage().equals("充值尚未到账，请稍候...");
			}
		});
		// Marking the card's transactions paid before tapping the confirm button lets the repeated
		// query find the credit.
		pay.paid.addAll(pay.cardTrans);
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_sure")).performClick();
		waitForCredit();
	}

	@Test
	public void aGaoyangCardTopUpChargesTheFirstDenomination() throws Exception {
		// Two denominations, 1000 and 3000, and one card type.
		pay.config.put("gaoyang_denomination", "1000:3000");
		pay.config.put("gaoyang_cardnum", "1");
		pay.config.put("gaoyang_cardtype_1", "G1:GY:高阳卡");
		// Cards are keyed number/pin with their value; this one holds 1000, the first
		// denomination.
		pay.cards.put("1234567890/12345678", 1000);
		topUpWith("11:高阳卡", "高阳卡充值");
		payByCard("1234567890", "12345678");
	}

	@Test
	public void aGameCardTopUpChargesTheTypedValue() throws Exception {
		pay.config.put("dianka_num", "1");
		pay.config.put("dianka_0", "骏网卡#JW");
		pay.cards.put("123456789012/87654321", 1000);
		topUpWith("8:游戏点卡", "游戏点卡充值");
		// Typing 10 yuan asks for 1000 fen, the value of the card set up above.
		field("gamecard_card_deno").setText("10");
		payByCard("123456789012", "87654321");
	}

	@Test
	public void aBankCardTopUpOpensThePayEcoPluginWithTheOrder() throws Exception {
		topUpWith("22:银行卡", "银行卡充值");
		window().findViewById(ResourceUtil.getId("pay_charge_btn")).performClick();
		Intent started = waitForStarted();
		assertEquals(PayecoPluginLoadingActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(example.Receivers.notExported("com.payeco.plugin.payend.broadcast"));
		assertTrue(started.getStringExtra("upPay.Req"), started.getStringExtra("upPay.Req").contains("com.payeco.plugin.payend.broadcast"));
	}

	@Test
	public void anSmsTopUpSendsTheOrderAndPollsOnceItIsSent() throws Exception {
		Shadows.shadowOf((android.telephony.TelephonyManager) activity.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		// The colon-separated fields of this setting start the SMS joined by #, and 10655 appears
		// in the confirm dialog.
		pay.config.put("huajian_unicom_pay", "HJ:88:1000:10655");
		pay.channelsPay = true;
		topUpWith("4:联通短信", "联通短信充值");
		window().findViewById(ResourceUtil.getId("pay_charge_btn")).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogMessage().contains("10655");
			}
		});
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_sure")).performClick();
		ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertTrue(sms.getText(), sms.getText().startsWith("HJ#88#"));
		// Reporting the send as successful is what the cashier waits for before it polls the
		// server.
		sms.getSentIntent().send(activity, android.app.Activity.RESULT_OK, null);
		// The handler looks at the send status every half second.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pay.commands.contains(14);
			}
		});
	}

	@Test
	public void anSmsTopUpWithNoAmountsOpensItsPageAndSendsNothing() throws Exception {
		Shadows.shadowOf((android.telephony.TelephonyManager) activity.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		topUpWith("4:联通短信", "联通短信充值");
		window().findViewById(ResourceUtil.getId("pay_charge_btn")).performClick();
		// With no SMS setting in the config, tapping the button sends no command 10.
		assertFalse(pay.commands.contains(10));
	}

	/** Opens the top-up amount page of the channel, its first amount (20 yuan) chosen. */
	private void topUpAmountWith(String channel, String shown) throws Exception {
		pay.config.put("charge_input_deno_array", "20:50");
		topUpWith(channel, shown);
	}

	@Test
	public void anAlipayTopUpOpensTheSignedWapPage() throws Exception {
		serveAlipaySettings();
		topUpAmountWith("1:支付宝", "支付宝充值");
		window().findViewById(ResourceUtil.getId("pay_charge_btn")).performClick();
		assertAlipayWebPage();
	}

	@Test
	public void aTenpayTopUpIsQueriedOnceTheServiceAnswers() throws Exception {
		pay.config.put("bargainor_id", "B1");
		android.content.pm.PackageInfo tenpay = new android.content.pm.PackageInfo();
		tenpay.packageName = com.tenpay.android.service.TenpayServiceHelper.SERVICE_PACKAGE;
		Shadows.shadowOf(activity.getPackageManager()).installPackage(tenpay);
		// The next answer from the service reports status 0, after which the cashier must send
		// command 14.
		com.tenpay.android.service.TenpayServiceHelper.nextResult = "{\"statusCode\":\"0\",\"info\":\"paid\",\"result\":\"\"}";
		topUpAmountWith("9:财付通", "财付通充值");
		window().findViewById(ResourceUtil.getId("pay_charge_btn")).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pay.commands.contains(14);
			}
		});
	}

	@Test
	public void aFastPayTopUpWithNoPresetAmountsChargesTheTypedOne() throws Exception {
		serveFastPaySettings();
		topUpWith("15:银行卡快捷支付", "银行卡快捷支付充值");
		field("deno").requestFocus();
		// With no preset amounts the page charges the typed one: 30 yuan goes out as amount=3000.
		field("deno").setText("30");
		window().findViewById(ResourceUtil.getId("pay_charge_btn")).performClick();
		Intent fastPay = waitForStarted();
		assertTrue(fastPay.getStringExtra("mparamurl"), fastPay.getStringExtra("mparamurl").contains("amount=3000"));
	}

	@Test
	public void aFastPayTopUpOpensFastPayWithTheAmount() throws Exception {
		serveFastPaySettings();
		topUpAmountWith("15:银行卡快捷支付", "银行卡快捷支付充值");
		window().findViewById(ResourceUtil.getId("pay_charge_btn")).performClick();
		Intent fastPay = waitForStarted();
		assertEquals(FastPay.class.getName(), fastPay.getComponent().getClassName());
		// The first preset amount, 20 yuan, goes out as amount=2000.
		assertTrue(fastPay.getStringExtra("mparamurl"), fastPay.getStringExtra("mparamurl").contains("amount=2000"));
	}
}
