/*
 * Opens the cashier with a chosen balance and order through the fixture and plays each path a
 * payment can take: from the balance, short of it, or through a top-up channel. The top-up paths
 * run through the wallet client, the bank-card plugin, two web pages and another plugin. Results
 * are read from the game's result code, the server's balance and recorded requests, the shared
 * event reporter and the tracker. Several paths run a refused or cancelled attempt before a paid
 * one on the same cashier, to show that only the paid attempt is credited. Static answer fields on
 * the client classes are set before the click that reads them.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alipay.android.app.AlipayClient;
import com.lenovo.analytics.EventReporter;
import com.lenovo.mpay.ifmgr.PassportFixture;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.RsaSigner;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay.WapPayDialog;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PayProviders;

/** 001's cashier as pricing opens it: the order, the balance, paying from it and leaving. */
public class PayHubActivityTest extends PassportFixture {
	/**
	 * Returns the text shown by the TextView whose resource name is given, in that activity.
	 */
	String text(android.app.Activity a, String name) {
		return ((TextView) a.findViewById(id(name))).getText().toString();
	}

	@Test
	public void showsTheOrderAndTheTopUpChannels() throws Exception {
		PayHubActivity hub = openCashier(1000);
		assertEquals("wares 1", text(hub, "tv_goods_name"));
		assertEquals("1", text(hub, "tv_goods_price"));
		assertEquals(4, ((android.widget.GridView) hub.findViewById(id("gridview_chargelist"))).getAdapter().getCount());
	}

	@Test
	public void paysFromTheBalanceEndsWith1001AndNotifies() throws Exception {
		PayHubActivity hub = openCashier(1000);
		hub.findViewById(id("button_v_bi_pay")).performClick();
		until(() -> code[0] != 0);
		assertEquals(1001, code[0]);
		// An order of 100 paid from a balance of 1000 leaves 900, both at the server and in the
		// cached user info.
		assertEquals(900, balance());
		assertEquals(900, com.lenovo.openid.UserInfoManager.getInstance().balance); // what the cashier shows next
		android.app.NotificationManager nm = (android.app.NotificationManager) hub.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertEquals(1, org.robolectric.Shadows.shadowOf(nm).getAllNotifications().size()); // the success notice
	}

	@Test
	public void aPaymentStillHandledIsPolledUntilTaken() throws Exception {
		PayHubActivity hub = openCashier(1000);
		// The fixture leaves the payment unsettled until it is queried, so the cashier has to
		// poll; a single query request shows it stopped once the payment was taken.
		passport.settleOnQuery = true;
		hub.findViewById(id("button_v_bi_pay")).performClick();
		until(() -> EventReporter.getInstance(hub).pending().contains("1708#0"));
		assertEquals(1, server.requests("/mpay/query").size());
		assertEquals(900, balance());
		assertEquals(900, com.lenovo.openid.UserInfoManager.getInstance().balance);
	}

	/** The game gets 1001 and the topped-up balance paid the whole 1980-fen order. */
	void assertPaidFromTheTopUp() throws Exception {
		until(() -> code[0] != 0);
		assertEquals(1001, code[0]);
		assertEquals(0, balance());
	}

	/** The body of the i-th top-up order the cashier placed. */
	org.json.JSONObject charge(int i) throws Exception {
		// Requests are kept in the order the server received them, so a refused or cancelled first
		// attempt is index 0.
		return new org.json.JSONObject(server.requests("/mpay/charge").get(i).body).getJSONObject("body");
	}

	@Test
	public void aShortBalanceLeavesTheRestToTopUpAt10VCoinsAYuan() throws Exception {
		PayHubActivity hub = openCashier(120, 3, 1980);
		// A balance of 120 against a 1980 order leaves 1860 to top up, which the page shows as
		// 18.6.
		assertEquals("18.6", text(hub, "tv_goods_remain"));
		assertEquals("客服电话：400-810-0000", text(hub, "tv_cp_phone"));
	}

	@Test
	public void anAlipayClientTopUpIsCreditedOnlyWhenPaidAndTheOrderEndsWith1001() throws Exception {
		// A fresh RSA key pair: the private half signs the client's answer below and the public
		// half is configured as the key the cashier checks it with.
		java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		java.security.KeyPair keys = g.generateKeyPair();
		String privateKey = java.util.Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
		passport.config.put("ali_partner", "2088000000000001");
		passport.config.put("ali_seller", "pay@merchant.example");
		passport.config.put("ali_rsa_private", privateKey);
		passport.config.put("ali_alipay_public", java.util.Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
		android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		// With a package of this name installed, the cashier finds the wallet client on the
		// device.
		shadowOf(game.getPackageManager()).installPackage(alipay);
		PayHubActivity hub = openCashier(120, 3, 1980);
		android.widget.GridView grid = hub.findViewById(id("gridview_chargelist"));
		// Reset first, so the wait below only passes once this click's answer has been handled.
		PayHubActivity.isNoChecked = false;
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // the client answers 6001
		until(() -> PayHubActivity.isNoChecked);
		// The refused answer credits nothing: the balance is still 120.
		assertEquals(120, balance());
		String paid = "success=\"true\"";
		// The success answer carries the signed content with its RSA signature, made with the
		// configured private key, so the check against the configured public key passes.
		AlipayClient.nextResult = "resultStatus={9000};memo={};result={" + paid + "&sign_type=\"RSA\"&sign=\""
				+ RsaSigner.sign(paid, privateKey) + "\"}";
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertPaidFromTheTopUp();
		// Index 1 because the refused first click already placed top-up order 0; its amount is
		// 1980 − 120 = 1860.
		assertEquals(1860, charge(1).getInt("amount"));
	}

	@Test
	public void aPayEcoTopUpCancelledThenPaidIsCreditedOnceAndEndsWith1001() throws Exception {
		PayHubActivity hub = openCashier(120, 3, 1980);
		android.widget.GridView grid = hub.findViewById(id("gridview_chargelist"));
		// One round per plugin answer on the same cashier: the first cancels, the second pays.
		for (String answer : new String[] { "0002", "0000" }) {
			grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
			// The plugin is started only after the cashier's click has been handled, so wait for
			// its intent.
			until(() -> shadowOf(hub).peekNextStartedActivity() != null);
			android.content.Intent plugin = shadowOf(hub).getNextStartedActivity();
			assertTrue(plugin.getStringExtra("upPay.Req").contains("<backAction><![CDATA[com.payeco.plugin.payend.broadcast]]>"));
			assertTrue(example.Receivers.notExported("com.payeco.plugin.payend.broadcast"));
			PayecoPluginLoadingActivity.nextRespCode = answer;
			// The plugin activity answers with the response code set just before; idling the main
			// looper runs the cashier's handling of that answer before the checks.
			Robolectric.buildActivity(PayecoPluginLoadingActivity.class, plugin).create();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			if (answer.equals("0002")) {
				assertEquals("取消充值", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
				assertEquals(120, balance());
			}
		}
		// A final balance of 0 shows the top-up was credited once: two credits of 1860 would leave
		// 120 + 3720 − 1980 = 1860.
		assertPaidFromTheTopUp();
		assertEquals(22, charge(0).getInt("operationType"));
	}

	@Test
	public void aTenpayWebTopUpCancelledThenPaidIsCreditedOnceAndEndsWith1001() throws Exception {
		// Adds a channel of type 21 to the server's charge list so the cashier offers it.
		passport.chargeList.put(new org.json.JSONObject().put("chargeType", 21).put("typeId", 21).put("name", "Tenpay WAP"));
		passport.config.put("bargainor_id", "1900000109");
		PayHubActivity hub = openCashier(120, 3, 1980);
		android.widget.GridView grid = hub.findViewById(id("gridview_chargelist"));
		for (String result : new String[] { "1", "0" }) {
			grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
			shown(id("dlg_cancel")).findViewById(id("dlg_cancel")).performClick(); // the web page, no service
			// The dialog appears only after the click has been handled, so wait until it is the
			// latest dialog and showing.
			until(() -> ShadowDialog.getLatestDialog() instanceof WapPayDialog && ShadowDialog.getLatestDialog().isShowing());
			Dialog wap = ShadowDialog.getLatestDialog();
			android.webkit.WebView page = find(wap.getWindow().getDecorView());
			// The token is what follows the nine characters of "token_id=" to the end of the URL.
			String url = shadowOf(page).getLastLoadedUrl();
			if (result.equals("0")) // the user pays on Tenpay's page, which tells Tenpay
				PayProviders.reportPaid(url.substring(url.indexOf("token_id=") + 9));
			// The return URL is fed both to the override hook and to the page-start hook; in
			// either round the dialog must close.
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.pay-gateway.example/back?pay_result=" + result);
			shadowOf(page).getWebViewClient().onPageStarted(page, "http://www.pay-gateway.example/back?pay_result=" + result, null); // the page goes on loading
			assertTrue(!wap.isShowing());
			// Neither round has credited anything yet; the paid round's credit only shows in the
			// wait below.
			assertEquals(120, balance());
		}
		assertPaidFromTheTopUp();
		// Index 1: the unpaid first round placed order 0.
		assertEquals(21, charge(1).getInt("payType"));
	}

	@Test
	public void anAlipayWapTopUpOpensThePageAndPollsWhenItReturnsPaid() throws Exception {
		passport.chargeList.put(new org.json.JSONObject().put("chargeType", 20).put("typeId", 20).put("name", "Alipay WAP"));
		java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		passport.config.put("ali_rsa_private", java.util.Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded()));
		passport.config.put("ali_wappartner", "2088000000000002");
		passport.config.put("ali_partner", "2088000000000001");
		passport.config.put("ali_seller", "pay@merchant.example");
		PayHubActivity hub = openCashier(0);
		android.widget.GridView grid = hub.findViewById(id("gridview_chargelist"));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shown(id("dlg_cancel")).findViewById(id("dlg_cancel")).performClick(); // the web page, no client
		until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.WapPayDialog);
		android.app.Dialog wap = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The dialog keeps its web view in a private field, read here by reflection.
		java.lang.reflect.Field view = wap.getClass().getDeclaredField("webView");
		view.setAccessible(true);
		android.webkit.WebView page = (android.webkit.WebView) view.get(wap);
		// Decoded, since the order's parameters are URL-encoded in the loaded address.
		String url = java.net.URLDecoder.decode(shadowOf(page).getLastLoadedUrl(), "UTF-8");
		// The page's request carries the WAP partner id, not the client partner id.
		assertTrue(url, url.contains("partner=2088000000000002"));
		// Seventeen is the length of "<request_token>RQ", so trans is the token after its RQ
		// prefix, the id the later query must name.
		String trans = url.substring(url.indexOf("<request_token>RQ") + 17, url.indexOf("</request_token>"));
		// Loading the merchant's return URL with result=success must make the cashier query the
		// order and close the page.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.merchant-return.example/?result=success");
		until(() -> server.requests("/mpay/query").size() > 0);
		assertTrue(server.requests("/mpay/query").get(0).body.contains("\"" + trans + "\""));
		assertTrue(!wap.isShowing());
	}

	@Test
	public void theUpompPluginsAnswerCancelsOrEndsThePayment() throws Exception {
		PayHubActivity hub = openCashier(0);
		for (String answer : new String[] { "0001", "0000" }) {
			com.unionpay.upomp.bypay.util.UPOMP.payResult = "<upomp.Rsp><respCode>" + answer + "</respCode></upomp.Rsp>";
			// receiveResult returns RESULT_OK with no data for the intent started here under
			// request code 699; the cashier reads the answer from the static payResult set above.
			hub.startActivityForResult(new android.content.Intent(), 699); // the plugin, as it answers
			shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
			if (answer.equals("0001"))
				assertEquals("取消支付", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
		// Only the 0000 round ends the payment; the 0001 round shows its toast and records its
		// event.
		assertEquals(1001, code[0]);
		assertTrue(EventReporter.getInstance(hub).pending().contains("1801#0001"));
		// Cleared so later tests do not receive this answer.
		com.unionpay.upomp.bypay.util.UPOMP.payResult = null;
	}

	/**
	 * Searches depth first for the first WebView under v and returns null when the tree holds
	 * none.
	 */
	static android.webkit.WebView find(android.view.View v) {
		if (v instanceof android.webkit.WebView)
			return (android.webkit.WebView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.webkit.WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
				if (w != null)
					return w;
			}
		return null;
	}

	@Test
	public void aFeeTierPickedPastAFeeTheDialogLeavesOutSendsItsOwnFeeId() throws Exception {
		passport.addUser(com.lenovo.lsf.lenovoid.LenovoIDApi.quickLoginUser, 1000);
		com.lenovo.lsf.lenovoid.LenovoIDApi.signIn(com.lenovo.lsf.lenovoid.LenovoIDApi.quickLoginUser);
		com.lenovo.mpay.ifmgr.SDKApi.init(game, 1, APP);
		pay(order(1, 100, "ORDER-FEE"));
		// The cashier is started from the game; wait until its intent is queued.
		until(() -> shadowOf(game).peekNextStartedActivity() != null);
		// the pricing reply lists two more fees: type 1, which the fee dialog leaves out, then a type 2 tier
		for (int type : new int[] { 1, 2 }) {
			// The fees go into the pricing reply that the pay proxy already holds, before the
			// cashier is built, so its fee picker is set up with them.
			com.lenovo.pay.mobile.protocol.schema.FeeInfo fee = new com.lenovo.pay.mobile.protocol.schema.FeeInfo();
			fee.feeType = type;
			fee.feeId = "TIER" + type;
			fee.amount = 100;
			fee.tips = "tier " + type;
			com.lenovo.plat.PayProxy.mPayActivity.mPricingMessageResponse.getFeeInfoList().add(fee);
		}
		PayHubActivity hub = Robolectric.buildActivity(PayHubActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		hub.findViewById(id("Spinner_fee_list")).performClick();
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // "tier 2"
		hub.findViewById(id("button_v_bi_pay")).performClick();
		until(() -> code[0] != 0);
		// The pay request must carry the id of the picked tier, not the order's own fee.
		assertTrue(server.requests("/mpay/vpay").get(0).body.contains("\"feeId\":\"TIER2\""));
	}

	@Test
	public void aBalanceTooLowIsReportedAndNothingIsPaid() throws Exception {
		// A balance of 50 is less than the 100 order.
		PayHubActivity hub = openCashier(50);
		hub.findViewById(id("button_v_bi_pay")).performClick();
		until(() -> EventReporter.getInstance(hub).pending().contains("1404#106"));
		assertTrue(EventReporter.getInstance(hub).pending().contains("1404#106"));
		// No result reached the game and the balance is untouched.
		assertEquals(0, code[0]);
		assertEquals(50, balance());
	}

	@Test
	public void backAsksAndLeavingEndsWith1003() throws Exception {
		PayHubActivity hub = openCashier(1000);
		// The back key brings up a confirm dialog instead of leaving at once.
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog confirm = shown(id("dialog_button_left"));
		assertEquals("确定放弃本次支付?", ((TextView) confirm.findViewById(id("dialog_tv_msg"))).getText().toString());
		confirm.findViewById(id("dialog_button_left")).performClick();
		assertEquals(1003, code[0]);
		assertTrue(hub.isFinishing());
	}

	@Test
	public void aCashierClosedBeforeAnyResultSendsItsPay04() throws Exception {
		openCashier(1000);
		// Counts the tracker's Pay04 events each time it is called, so the difference between two
		// counts isolates the event this close sends.
		java.util.concurrent.Callable<Long> pay04 = () -> com.lenovo.lps.reaper.sdk.AnalyticsTracker.getInstance().events().stream()
				.filter(e -> e.startsWith("IBayEvent/Pay04 ")).count();
		long before = pay04.call();
		// Tears the cashier down before any result has been sent.
		cashier.pause().stop().destroy();
		assertEquals(before + 1, (long) pay04.call());
	}

	@Test
	public void aFinishedPaymentSendsItsStatistics() throws Exception {
		PayHubActivity hub = openCashier(1000);
		hub.findViewById(id("button_v_bi_pay")).performClick();
		until(() -> code[0] != 0);
		cashier.pause().stop().destroy();
		// After the cashier is destroyed, statistics go out as separate /useractive and /events
		// requests; the wait needs both.
		java.util.concurrent.Callable<Boolean> paidEvent = () -> server.requests("/events").stream()
				.anyMatch(r -> r.body.contains("{\"id\":1404,\"value\":\"0\"}")); // batches go out as they fill
		until(() -> server.requests("/useractive").size() > 0 && paidEvent.call());
		assertTrue(server.requests("/useractive").get(0).body.startsWith("{\"msgtype\":3"));
		String transTime = new org.json.JSONObject(server.requests("/useractive").get(0).body).getString("transtime");
		assertTrue(transTime, Integer.parseInt(transTime) >= 0); // seconds since the cashier opened
		assertTrue(paidEvent.call());
	}
}
