/*
 * Robolectric tests of the VBTypeChooseActivity cashier. Each test sets up stub server pages
 * (pages.charges, pages.account), opens the cashier for an amount through openCashier or
 * chargeIntent, and picks a channel by its type code: 7 goes through the PayEco plugin, 8 through
 * Alipay and 28 through WAP WeChat. The test then plays the part of the outside app, plugin or web
 * page. Checks cover the requests the stub server recorded, the stub account balance, the JSON
 * reply the cashier returns and callbackResult, which reads "success reply".
 */
package com.lenovo.lsf.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.lenovo.pay.mobile.activity.PayOverLimitActivity;
import com.lenovo.pay.mobile.ui.minewebview.HomeHtmlActivity;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lenovo.lsf.pay.userdata.UserInfoManager;

import org.junit.Test;

public class VBTypeChooseActivityTest extends CashierAppTestCase {

	@Test
	public void opensFromTheChargeIntentWithChannelsAndNotice() throws Exception {
		Intent sent = chargeIntent(500, "charge_from_game_sdk_new");
		// The charge intent's action alone resolves to this activity through the manifest.
		assertEquals(VBTypeChooseActivity.class.getName(), org.robolectric.RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(new Intent(sent.getAction()), 0).activityInfo.name);
		VBTypeChooseActivity cashier = openCashier(500);
		// Opening makes exactly one mobile_cache request and shows five channels, with the notice
		// and ad text from the stub pages.
		assertEquals(1, server.requests("mobile_cache.xhtml").size());
		assertEquals(5, ((ListView) view(cashier, "list_charge_type")).getAdapter().getCount());
		assertEquals("notice", text(cashier, "tv_notice"));
		assertEquals("tip", text(cashier, "tv_charge_ad"));
		assertTrue(text(cashier, "goods_item_name_and_account_text").contains("Gem"));
	}

	@Test
	public void closeBroadcastRepliesWithTheBalance() throws Exception {
		VBTypeChooseActivity cashier = openCashier(500);
		// setPackage keeps the close broadcast inside this app. With no charge made, the reply is
		// status 1 with balance 0.
		cashier.sendBroadcast(new Intent("close_sms_activity").setPackage(cashier.getPackageName()));
		waitFor(finished(cashier));
		assertEquals("{\"status\":1,\"balance\":0}", reply(cashier));
		assertEquals("true {\"status\":1,\"balance\":0}", callbackResult.toString());
	}

	@Test
	public void overLimitAccountGoesToTheLimitPage() throws Exception {
		// The over-limit stub makes the cashier start PayOverLimitActivity for result with
		// REQUEST_OVER_LIMIT.
		pages.charges.overLimit(USER, false);
		VBTypeChooseActivity cashier = openCashier(500);
		ShadowActivity.IntentForResult page = shadowOf(cashier).getNextStartedActivityForResult();
		assertEquals(PayOverLimitActivity.class.getName(), page.intent.getComponent().getClassName());
		assertEquals(VBTypeChooseActivity.REQUEST_OVER_LIMIT, page.requestCode);
		assertEquals(USER, page.intent.getStringExtra("userId"));
		// The default passed here is true, so reading false proves the extra was sent as false.
		assertEquals(false, page.intent.getBooleanExtra("isVerified", true));
	}

	@Test
	public void alipayPaysThroughTheAlipaySdkAndReturnsTheBalanceAfterTheCharge() throws Exception {
		PayTask.answer = "9000";
		// Worked case: a starting balance of 250 plus a 700 charge gives 950 in both the stub
		// account and the reply.
		pages.account(USER).balance = 250;
		VBTypeChooseActivity cashier = openCashier(700);
		chooseChannel(cashier, 8);
		waitFor(finished(cashier));
		assertEquals(950, pages.account(USER).balance);
		// The channel type chosen is sent as "channel" inside the request body.
		assertEquals(8, new JSONObject(server.requests("mobile_charge.xhtml").get(0).body).getJSONObject("body").getInt("channel"));
		assertEquals("{\"status\":1,\"balance\":950}", reply(cashier));
		assertEquals("true {\"status\":1,\"balance\":950}", callbackResult.toString());
	}

	@Test
	public void alipayQuickPayOpensTheContractPageAndTakesItsReturn() throws Exception {
		pages.charges.aliQuick(1, true, 0);
		VBTypeChooseActivity cashier = openCashier(500);
		install(cashier, "com.eg.android.AlipayGphone", "10.0");
		chooseChannel(cashier, 8);
		waitFor(started(cashier));
		Intent wallet = shadowOf(cashier).getNextStartedActivity();
		assertTrue(wallet.getDataString().startsWith("alipays://platformapi/startapp"));
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("alipayquickcallbackl://host/result?is_success=T"));
		// The wallet's callback URL resolves to TempVBTypeChooseActivity, and building that
		// activity hands the result back so the cashier finishes with 500 credited.
		assertEquals(TempVBTypeChooseActivity.class.getName(), cashier.getPackageManager().resolveActivity(back, 0).activityInfo.name);
		Robolectric.buildActivity(TempVBTypeChooseActivity.class, back).setup();
		waitFor(finished(cashier));
		assertEquals(500, pages.account(USER).balance);
		assertTrue(reply(cashier).startsWith("{\"status\":1"));
	}

	@Test
	public void bankCardPaysThroughThePayEcoPluginAfterTheEncryptRequest() throws Exception {
		PayecoPluginLoadingActivity.answer = "0000";
		// With the older source "charge_from_game_sdk", one st_pressure_tight_for_sdk request is
		// made before the plugin starts.
		VBTypeChooseActivity cashier = openCashier(500, "charge_from_game_sdk");
		chooseChannel(cashier, 7);
		waitFor(started(cashier));
		assertEquals(1, server.requests("st_pressure_tight_for_sdk.xhtml").size());
		Intent plugin = shadowOf(cashier).getNextStartedActivity();
		assertTrue(example.Receivers.notExported("com.lenovo.pay.plugin.yilian.broadcast"));
		assertTrue(plugin.getStringExtra("upPay.Req").contains("out_trade_no="));
		Robolectric.buildActivity(PayecoPluginLoadingActivity.class, plugin).setup();
		waitFor(finished(cashier));
		assertEquals(500, pages.account(USER).balance);
		assertTrue(reply(cashier).startsWith("{\"status\":1"));
	}

	@Test
	public void wapWeChatPaysOnTheWebPageAndQueriesOnItsReturn() throws Exception {
		pages.charges.webPaid(true);
		VBTypeChooseActivity cashier = openCashier(500);
		// With WeChat 6.5.0 installed and the web-paid stub, channel 28 opens HomeHtmlActivity for
		// result with a signed order_payment_web URL.
		install(cashier, "com.tencent.mm", "6.5.0");
		chooseChannel(cashier, 28);
		waitFor(started(cashier));
		Intent page = shadowOf(cashier).getNextStartedActivityForResult().intent;
		assertEquals(HomeHtmlActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("EXTRA_BBS_URL");
		assertTrue(url.contains("order_payment_web.xhtml") && url.contains("sign="));
		// toASCIIString encodes any non-ASCII characters so the URL can be opened against the stub
		// server. This proves the page is reachable.
		new java.net.URL(new java.net.URI(url).toASCIIString()).openStream().close();
		HomeHtmlActivity web = Robolectric.buildActivity(HomeHtmlActivity.class, page).setup().get();
		web.onBackPressed();
		// The web page's own result after back is passed to the cashier, which then queries the
		// charge and finishes with 500 credited.
		shadowOf(cashier).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		waitFor(finished(cashier));
		assertEquals(500, pages.account(USER).balance);
		assertTrue(reply(cashier).startsWith("{\"status\":1"));
	}

	@Test
	public void unionPayResultIsQueriedAndAFailureShown() throws Exception {
		VBTypeChooseActivity cashier = openCashier(500);
		Intent unionPay = new Intent("com.unionpay.uppay");
		// A UnionPay result (-1 with pay_result "success") is injected for request code 10. The
		// cashier then makes one mobile_charge_result query and opens ChargeResultActivity with
		// charge_result 1.
		cashier.startActivityForResult(unionPay, 10);
		shadowOf(cashier).receiveResult(unionPay, -1, new Intent().putExtra("pay_result", "success"));
		waitFor(finished(cashier));
		assertEquals(1, server.requests("mobile_charge_result.xhtml").size());
		Intent result = shadowOf(cashier).getNextStartedActivity();
		assertEquals(ChargeResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(1, result.getIntExtra("charge_result", 0));
	}

	@Test
	public void channelsTheOrderCanNotUseAreLeftOut() throws Exception {
		// Only types 7, 24, 25 and 8 are offered. For an amount of 50 only type 8 is listed, and
		// each list item is a map holding "type".
		pages.charges.cashier(new int[] { 7, 24, 25, 8 }, null, null);
		VBTypeChooseActivity cashier = openCashier(50);
		ListView list = (ListView) view(cashier, "list_charge_type");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(8, ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("type"));
	}

	@Test
	public void invalidStOrNoAccountClosesTheCashier() throws Exception {
		Intent intent = chargeIntent(500, "charge_from_game_sdk_new");
		// A blank st finishes the cashier with the tgt_error toast after its single mobile_cache
		// request.
		intent.putExtra("charge_params", new JSONObject(intent.getStringExtra("charge_params")).put("st", "").toString());
		VBTypeChooseActivity cashier = Robolectric.buildActivity(VBTypeChooseActivity.class, intent).setup().get();
		waitFor(finished(cashier));
		assertEquals(1, server.requests("mobile_cache.xhtml").size());
		String notSignedIn = cashier.getString(cashier.getResources().getIdentifier("com_lenovo_lsf_pay_tgt_error",
				"string", cashier.getPackageName()));
		assertEquals(notSignedIn, ShadowToast.getTextOfLatestToast());

		// With no account at all, the cashier is already finishing after setup. Recorded requests
		// build up within a test, so a count still at 1 means this second cashier sent no
		// mobile_cache request.
		UserInfoManager.getInstance().accountName = null;
		intent = chargeIntent(500, "charge_from_game_sdk_new").putExtra("current_account", (String) null);
		VBTypeChooseActivity noAccount = Robolectric.buildActivity(VBTypeChooseActivity.class, intent).setup().get();
		assertTrue(noAccount.isFinishing());
		assertEquals(1, server.requests("mobile_cache.xhtml").size());
	}

	@Test
	public void unsignedQuickPayIsOfferedOnceADayThenAlipayIsUsed() throws Exception {
		// An unsigned quick-pay stub makes the first channel 8 choice show an offer dialog that is
		// not an AlertDialog.
		pages.charges.aliQuick(1, false, 0);
		VBTypeChooseActivity cashier = openCashier(500);
		install(cashier, "com.eg.android.AlipayGphone", "10.0");
		chooseChannel(cashier, 8);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null
						&& !(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
			}
		});
		android.view.ViewGroup offer = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		// Clicking the offer's third child is followed by the first charge request.
		offer.getChildAt(2).performClick();
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return server.requests("mobile_charge.xhtml").size() == 1;
			}
		});
		// The second choice of channel 8 leads to a second charge with no click on an offer in
		// between.
		chooseChannel(cashier, 8);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return server.requests("mobile_charge.xhtml").size() == 2;
			}
		});
		// Each choice checks the signing state once. Both charges carry freeSecret 0.
		assertEquals(2, server.requests("check_signed_aliquick.xhtml").size());
		assertEquals(2, server.requests("mobile_charge.xhtml").size());
		for (stubs.server.StubServer.Request charge : server.requests("mobile_charge.xhtml")) {
			assertEquals(0, new JSONObject(charge.body).getJSONObject("body").getInt("freeSecret"));
		}
	}
}
