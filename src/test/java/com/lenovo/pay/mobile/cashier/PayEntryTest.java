/*
 * Tests the PayEntry cashier end to end. PayEntry.start signs in and saves the config, then pay
 * opens the cashier on a CP order, and the tests pick channels, key in cards, click dialogs and
 * read results. A StubServer with CashierServer routes supplies goods (ware 1, price 600),
 * channels, balance, cards and records. Its fields are set before startAndPay to shape each case.
 * The callback keeps the last code and sign value: tests treat 1001 as paid, 1003 as ended by the
 * user, and 0 as no result yet. stopServer resets static answers and the session's pay-success
 * flag, which would otherwise carry into the next test.
 */
package com.lenovo.pay.mobile.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import com.alipay.sdk.app.PayTask;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.pay.flow.CashierStarter;
import com.lenovo.pay.mobile.ui.MyGridView;
import com.lenovo.pay.mobile.util.PrefsConfig;
import com.lenovo.pay.model.ChannelInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import example.CashierWidgets;
import stubs.server.CashierServer;
import stubs.server.StubServer;

/** The PayEntry cashier's jobs, started as a game starts them, against the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayEntryTest {
	StubServer stub;
	CashierServer server;
	Activity game;
	int resultCode;
	String resultOrder;

	final IPayResultCallback callback = new IPayResultCallback() {
		public void onPayResult(int code, String signValue, String resultInfo) {
			resultCode = code;
			resultOrder = signValue;
		}
	};

	@Before
	public void startServer() throws Exception {
		stub = StubServer.start();
		// Ware 1 costs 600, and channels 0 and 8 are offered. Tests add further channels and
		// config keys on this server before startAndPay.
		server = new CashierServer().register(stub).addGoods(1, "金币", 600).addChannel(0, "V币").addChannel(8, "支付宝");
		LenovoIDApi.signIn("player@example.com");
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		stub.stop();
		LenovoIDApi.signOut();
		PayTask.answer = "6001";
		PayecoPluginLoadingActivity.answer = "W101";
		CashierSession.getInstance().setPaySuccess(false);
	}

	PayEntry startAndPay() throws Exception {
		PayEntry.start(game, 0, "app1");
		// The session's pay-success flag is what each test waits on after start, before it reads
		// the config or calls pay.
		waitFor(() -> CashierSession.getInstance().isPaySuccess());
		PayEntry entry = new PayEntry();
		// notifyurl is left empty. pay returns before the order reaches the server, so the test
		// waits for the CP order to be recorded.
		entry.pay(game, "appid=app1&waresid=1&quantity=1&exorderno=CP-1&price=600&cpprivateinfo=x&notifyurl=", callback);
		waitFor(() -> !server.cpOrders.isEmpty());
		return entry;
	}

	String text(String idName) {
		View v = game.findViewById(game.getResources().getIdentifier(idName, "id", game.getPackageName()));
		return ((TextView) v).getText().toString();
	}

	String text(Dialog dialog, String idName) {
		return ((TextView) dialog.findViewById(game.getResources().getIdentifier(idName, "id", game.getPackageName()))).getText().toString();
	}

	View view(String idName) {
		return game.findViewById(game.getResources().getIdentifier(idName, "id", game.getPackageName()));
	}

	void pickChannel(int type) {
		MyGridView grid = (MyGridView) view("gridview_paytypelist");
		// Clicks every grid item whose channel type matches, then runs the looper so that
		// channel's page opens.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((ChannelInfo) grid.getAdapter().getItem(i)).getType() == type) {
				grid.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each line is a layout with its own et text field. setText fills it in directly, unlike
	 * sendTelecomCard, which sends key events.
	 */
	void type(String line, String text) {
		((TextView) view(line).findViewById(game.getResources().getIdentifier("et", "id", game.getPackageName()))).setText(text);
	}

	/** Opens the recharge list and picks the first row's channel in the given cell. */
	void openRecharge(String cell) {
		view("charge_text").performClick();
		ListView channels = (ListView) view("listview");
		// getView builds row 0 afresh, and the cell with the given id in that row is clicked.
		channels.getAdapter().getView(0, null, channels).findViewById(game.getResources().getIdentifier(cell, "id", game.getPackageName())).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the card page's number and password (12345678) and presses its pay button. */
	void sendCard(String number) {
		type("card_num", number);
		type("card_pwd", "12345678");
		view("pay_btn").performClick();
	}

	/** Picks the telecom card (the third type), keys in its number as the keyboard sends it and sends it. */
	void sendTelecomCard(String number) {
		MyGridView types = (MyGridView) view("gamecard_denomination_index");
		// Index 2 picks the third card type.
		types.performItemClick(types.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		View field = view("card_num").findViewById(game.getResources().getIdentifier("et", "id", game.getPackageName()));
		// Sends the number as virtual keyboard events, so the field receives letters and digits as
		// key presses rather than as set text.
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(number.toCharArray())) {
			field.dispatchKeyEvent(key);
		}
		type("card_pwd", "123456789012345678");
		view("pay_btn").performClick();
	}

	void click(Dialog dialog, String idName) {
		dialog.findViewById(game.getResources().getIdentifier(idName, "id", game.getPackageName())).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startSignsInAndSavesTheConfig() throws Exception {
		PayEntry.start(game, 0, "app1");
		waitFor(() -> CashierSession.getInstance().isPaySuccess());
		assertNotNull(CashierStarter.getCachedConfig());
		assertEquals(1, stub.requests("mobile_cache.xhtml").size());
		// The saved channel list is expected to hold the channel names from the server, including
		// channel 8's.
		assertTrue(new PrefsConfig(game).getString("ChannelList", "").contains("支付宝"));
	}

	@Test
	public void cashierShowsTheGoodsAndSendsTheCpOrder() throws Exception {
		startAndPay();
		assertEquals("金币", text("goods_item_name"));
		assertEquals("CP-1", server.cpOrders.get(0));
		// Only 007's own widgets, across the width the game's screen gives the cashier.
		assertEquals(Arrays.asList("goods_item_name", "goods_order_price", "goback_icon", "balance_coin", "balance_coin_unit",
				"charge_text", "goods_order_price_tip", "check_use_balance", "use_balance", "need_pay_price", "need_pay_tip",
				"line_space", "gridview_paytypelist"), CashierWidgets.shown(game));
		// The cashier page is expected to be as wide as its parent.
		View page = (View) view("goods_item_name").getParent();
		assertEquals(((View) page.getParent()).getWidth(), page.getWidth());
	}

	@Test
	public void aStrayPercentInAValueStillOpensTheCashier() throws Exception {
		PayEntry.start(game, 0, "app1");
		waitFor(() -> CashierSession.getInstance().isPaySuccess());
		// A lone percent sign in cpprivateinfo is not a valid escape, yet the cashier is expected
		// to open and show the goods.
		new PayEntry().pay(game, "appid=app1&waresid=1&quantity=1&exorderno=CP-1&price=600&cpprivateinfo=50%&notifyurl=", callback);
		waitFor(() -> !server.cpOrders.isEmpty());
		assertEquals("金币", text("goods_item_name"));
	}

	@Test
	public void backKeyAndConfirmEndThePaymentWith1003() throws Exception {
		PayEntry entry = startAndPay();
		// onKeyEvent returns true for back and shows a confirm dialog. Confirming ends the payment
		// with 1003 and sign CP-1&1003.
		assertTrue(entry.onKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		click(ShadowDialog.getLatestDialog(), "dlg_sure");
		assertEquals(1003, resultCode);
		assertEquals("CP-1&1003", resultOrder);
	}

	@Test
	public void vcoinPaymentTakesThePriceFromTheBalance() throws Exception {
		server.balance = 1000;
		startAndPay();
		view("vcoin_pay_btn").performClick();
		click(ShadowDialog.getLatestDialog(), "dlg_sure");
		waitFor(() -> resultCode == 1001);
		// Balance 1000 minus price 600 leaves 400 once the V coin pay is confirmed.
		assertEquals(400, server.balance);
	}

	@Test
	public void alipayRechargesThenPaysWithTheBalance() throws Exception {
		// With PayTask answering 9000, the test expects the charge to succeed. The 600 charged is
		// spent on the goods, so the balance ends at 0 after one result query.
		PayTask.answer = "9000";
		startAndPay();
		pickChannel(8);
		waitFor(() -> resultCode == 1001);
		assertEquals(0, server.balance);
		assertEquals(1, stub.requests("mobile_query_result.xhtml").size());
	}

	@Test
	public void rechargeWithAlipayAddsToTheBalance() throws Exception {
		PayTask.answer = "9000";
		// deno_charge_array 35:50 offers two amounts, and the first cell charges 35 yuan. The test
		// expects the server balance to reach 3500 and the dialog to report 350 V币. The cashier
		// stays on the goods page with code 0.
		server.configList.put("deno_charge_array", "35:50");
		startAndPay();
		openRecharge("rl_gridview_item");
		view("pay_charge_btn").performClick();
		waitFor(() -> server.balance == 3500 && view("goods_item_name") != null);
		assertEquals(0, resultCode);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("充值金额：35元", text(done, "charge_text"));
		assertEquals("充值成功，获得350V币", text(done, "chargevconin_text"));
	}

	@Test
	public void userCentreListsTheChargeRecords() throws Exception {
		server.chargeRecords.put(new JSONObject().put("orderId", "T9").put("payType", 8).put("rmbAmount", 1000)
				.put("successAmount", 1000).put("chargeStatus", 1).put("createDate", "2026-12-14 12:00:00"));
		startAndPay();
		view("layout_userinfo").performClick();
		// Waits for one records request and for the empty-list text to be hidden. The first row
		// after the list headers is then opened, which should show order T9.
		waitFor(() -> stub.requests("mobile_charge_records.xhtml").size() == 1 && view("no_traderecord_tv").getVisibility() == View.GONE);
		ListView records = (ListView) view("xListView");
		records.getAdapter().getView(records.getHeaderViewsCount(), null, records)
				.findViewById(game.getResources().getIdentifier("layout_record_detail", "id", game.getPackageName())).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("T9", text("order_number"));
	}

	@Test
	public void gameCardPaysIntoTheBalanceThenForTheGoods() throws Exception {
		server.addChannel(11, "游戏点卡").configList.put("dianka_num", "1").put("dianka_0", "JW#骏网卡");
		// The channel's fee starts at 1 yuan: the balance alone decides that the goods are paid.
		server.channels.getJSONObject(server.channels.length() - 1).put("minFee", 100);
		// cards maps number/password to value. This card adds 1000 to the balance, then 600 pays
		// the goods, leaving 400.
		server.cards.put("1234567890/12345678", 1000);
		startAndPay();
		pickChannel(11);
		sendCard("1234567890");
		click(ShadowDialog.getLatestDialog(), "dlg_sure");
		waitFor(() -> resultCode == 1001);
		assertEquals(400, server.balance);
	}

	@Test
	public void bankCardPaysThroughThePayEcoPluginsBroadcast() throws Exception {
		server.addChannel(7, "银行卡");
		// With the answer 0000 the plugin reports success. The test also checks that the plugin's
		// result receiver is not exported, then runs the plugin activity with the order intent.
		PayecoPluginLoadingActivity.answer = "0000";
		startAndPay();
		pickChannel(7);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent order = shadowOf(game).getNextStartedActivity();
		assertTrue(example.Receivers.notExported("com.lenovo.pay.plugin.yilian.broadcast"));
		Robolectric.buildActivity(PayecoPluginLoadingActivity.class, order).create();
		waitFor(() -> resultCode == 1001);
		assertEquals(0, server.balance);
	}

	@Test
	public void aBankCardPayRefusedOnceThenLeftInThePluginKeepsTheCashierOpen() throws Exception {
		server.addChannel(7, "银行卡");
		startAndPay();
		// The pay server refuses the first bank-card order.
		stub.route("/refusing/", exchange -> StubServer.reply(exchange, 200, "{\"resultCode\":1,\"errorMsg\":\"下单失败\",\"body\":{}}"));
		// Pointing the server property at /refusing/ makes the next order request return
		// resultCode 1 with the errorMsg text. The property is restored before the second pick.
		System.setProperty(StubServer.SERVER_PROPERTY, stub.baseUrl() + "refusing/");
		pickChannel(7);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("下单失败", text(ShadowDialog.getLatestDialog(), "dlg_tv"));
		click(ShadowDialog.getLatestDialog(), "dlg_sure");
		System.setProperty(StubServer.SERVER_PROPERTY, stub.baseUrl());
		pickChannel(7);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		// The user leaves the plugin without paying (its answer is W101).
		Robolectric.buildActivity(PayecoPluginLoadingActivity.class, shadowOf(game).getNextStartedActivity()).create();
		waitFor(null);
		// Code 0 together with the channel grid still present shows that the cashier stayed open.
		assertEquals(0, resultCode);
		assertNotNull(view("gridview_paytypelist"));
	}

	/**
	 * Depth-first search of the view tree; returns the first WebView found, or null.
	 */
	static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void tenpayPaysOnItsPageAndReturnsToTheSdk() throws Exception {
		server.addChannel(9, "财付通");
		startAndPay();
		pickChannel(9);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
		WebView page = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The user's browser opens Tenpay's page and follows it back to the return address.
		HttpURLConnection browser = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the Location header holds the return address. That
		// address is handed to the WebViewClient as if the page had navigated there.
		browser.setInstanceFollowRedirects(false);
		String back = browser.getHeaderField("Location");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back);
		waitFor(() -> resultCode == 1001);
		assertEquals(0, server.balance);
	}

	@Test
	public void pollingAPendingOrderAsksWhetherToGoOn() throws Exception {
		PayTask.answer = "8000";
		// The pending answer 8000 is combined with a query period of 0 and a query limit of 2. The
		// test expects three result queries in all, then a dialog asking whether to go on.
		server.configList.put("query_pertime_period", "0").put("query_max_times", "2");
		startAndPay();
		pickChannel(8);
		waitFor(() -> stub.requests("mobile_query_result.xhtml").size() == 3 && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		// Gives any further background query time to show up, so the count of three and the
		// missing result are checked after a pause.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, stub.requests("mobile_query_result.xhtml").size());
		assertEquals(0, resultCode);
	}

	@Test
	public void chargeCardOfThePriceIsPaidAtOnce() throws Exception {
		// shenzhoufu_pay_szx lists 600 and 1000 as card values. 600 matches the price, so the page
		// asks for 6 yuan and a 6-yuan card. The card's 600 pays the goods at once, leaving a
		// balance of 0.
		server.addChannel(10, "充值卡").configList.put("shenzhoufu_pay_szx", "600#1000");
		// The channel's fee starts at 1 yuan: the balance alone decides that the goods are paid.
		server.channels.getJSONObject(server.channels.length() - 1).put("minFee", 100);
		server.cards.put("1234567890/12345678", 600);
		startAndPay();
		pickChannel(10);
		assertEquals("需支付6元", text("pay_tip"));
		assertEquals("请输入6元卡的卡号", ((TextView) view("card_num").findViewById(game.getResources().getIdentifier("et", "id", game.getPackageName()))).getHint().toString());
		sendCard("1234567890");
		waitFor(() -> resultCode == 1001);
		assertEquals(0, server.balance);
	}

	@Test
	public void aChargeCardNumberPastedWithBlanksIsPaidWithoutThem() throws Exception {
		server.addChannel(10, "充值卡").configList.put("shenzhoufu_pay_szx", "600#1000");
		server.cards.put("1234567890/12345678", 600);
		startAndPay();
		pickChannel(10);
		// The blanks in the typed number are expected to be dropped, so it matches the stored card
		// 1234567890.
		sendCard("12345 67890 ");
		waitFor(() -> resultCode == 1001);
	}

	@Test
	public void rechargeWithAChargeCardAddsItsValue() throws Exception {
		// Recharging through the second cell with a 1000 card raises the balance to 1000, and the
		// cashier returns to the goods page.
		server.addChannel(10, "充值卡").configList.put("shenzhoufu_pay_szx", "1000#5000");
		server.cards.put("1234567890/12345678", 1000);
		startAndPay();
		openRecharge("rl_gridview_item2");
		sendCard("1234567890");
		waitFor(() -> server.balance == 1000 && view("goods_item_name") != null);
	}

	@Test
	public void aTelecomCardNumberWithLettersIsKeyedInAndPays() throws Exception {
		// The telecom card type is set to 600. Its card number starts with letters and has 19
		// characters, and its password has 18 digits.
		server.addChannel(10, "充值卡").configList.put("shenzhoufu_pay_szx", "1000").put("shenzhoufu_pay_telecom", "600");
		server.cards.put("AB34567890123456789/123456789012345678", 600);
		startAndPay();
		pickChannel(10);
		sendTelecomCard("AB34567890123456789");
		waitFor(() -> resultCode == 1001);
	}

	@Test
	public void rechargeWithATelecomCardNumberWithLettersAddsItsValue() throws Exception {
		server.addChannel(10, "充值卡").configList.put("shenzhoufu_pay_szx", "5000").put("shenzhoufu_pay_telecom", "1000");
		server.cards.put("AB34567890123456789/123456789012345678", 1000);
		startAndPay();
		openRecharge("rl_gridview_item2");
		sendTelecomCard("AB34567890123456789");
		waitFor(() -> server.balance == 1000 && view("goods_item_name") != null);
	}

	@Test
	public void rechargeWithAGameCardSendsItAndAddsItsValue() throws Exception {
		server.addChannel(11, "游戏点卡").configList.put("dianka_num", "1").put("dianka_0", "JW#骏网卡");
		// The game card channel is configured with one card kind. Recharging with a card worth
		// 1000 takes the balance from 0 to 1000.
		server.cards.put("777888999/12345678", 1000);
		startAndPay();
		openRecharge("rl_gridview_item2");
		sendCard("777888999");
		waitFor(() -> server.balance == 1000 && view("goods_item_name") != null);
	}

	@Test
	public void vcoinPaymentOfChangedGoodsRestartsTheSession() throws Exception {
		server.balance = 1000;
		startAndPay();
		// Removing ware 1 after the cashier opened makes the V coin pay fail. The test expects a
		// second init request, a retry toast, the balance left at 1000 and no result code.
		server.goods.remove(1);
		view("vcoin_pay_btn").performClick();
		click(ShadowDialog.getLatestDialog(), "dlg_sure");
		waitFor(() -> stub.requests("mobile_cache.xhtml").size() == 2 && ShadowToast.getLatestToast() != null);
		assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(1000, server.balance);
		assertEquals(0, resultCode);
	}
}
