/*
 * Runs LenovoPayApi.init and LenovoPayApi.pay from a Robolectric game activity. The page server
 * holds ware 7 at 600, and the player is signed in before each test and signed out after it. The
 * pay helpers init, wait for the saved config and pay, then build PayManagerActivity from the
 * intent that pay started, because Robolectric only records started activities. The callback
 * appends each result to one builder that tests compare as text. The game key pair is made once
 * and used both to sign pay requests and to check the signature the server received.
 */
package com.lenovo.pay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.service.SdkInitializer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.CashierWidgets;
import example.GameActivity;
import stubs.server.PayPageServer;
import stubs.server.StubServer;

/** LenovoPayApi's init and pay, from the game's activity, against the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LenovoPayApiTest {
	static final String USER = "player@example.com";
	/**
	 * Static, so every test and the static helpers share one key pair, filled lazily by gameKey().
	 */
	static KeyPair gameKey;
	StubServer server;
	PayPageServer pages;
	Activity game;
	final StringBuilder result = new StringBuilder();
	final IPayResultCallback callback = new IPayResultCallback() {
		public void onPayResult(int code, String signValue, String info) {
			// Code, signValue and info are joined by spaces. For example, "1001 A1&1001 app1&7&A1"
			// reads as code 1001, signValue A1&1001 and info app1&7&A1.
			result.append(code).append(' ').append(signValue).append(' ').append(info);
		}
	};

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		// Ware 7 is named Gem, with feeTip "0" and price 600; each test then sets account balances
		// through pages.account(USER).
		pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		LenovoIDApi.signIn(USER);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
		// Sign-in goes through static LenovoIDApi calls, so signing out here keeps one test's user
		// from carrying into the next.
		LenovoIDApi.signOut();
	}

	static android.view.View view(Activity a, String id) {
		// The id is resolved by name in the activity's package. An unknown name gives 0,
		// findViewById then returns null, and text() throws.
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	static String text(Activity a, String id) {
		return ((android.widget.TextView) view(a, id)).getText().toString();
	}

	@Test
	public void initReportsSignsInAndSavesTheConfig() throws Exception {
		LenovoPayApi.init(game, "app1");
		// A non-empty CfgVersion marks that the config reply has been saved, which happens after
		// init returns.
		waitFor(() -> new PreferencesHelper(game).getString("CfgVersion", "").length() > 0);

		assertTrue(AnalyticsTracker.getInstance().events().stream().anyMatch(e -> e.startsWith("GameCenterEvent/Init")));
		// One config fetch, whose version and rate end up in the preferences.
		assertEquals(1, server.requests("mobile_cache.xhtml").size());
		assertEquals("1", new PreferencesHelper(game).getString("CfgVersion", ""));
		assertEquals("10", new PreferencesHelper(game).getString("yingyongdou_rate", ""));
	}

	/** The game's RSA key pair; the game passes its private key, Base64 PKCS#8, as the app key. */
	static synchronized KeyPair gameKey() throws Exception {
		// synchronized so the null check and the assignment happen together; the 1024-bit pair is
		// built on first use only.
		if (gameKey == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			gameKey = generator.generateKeyPair();
		}
		return gameKey;
	}

	static String appKey() throws Exception {
		return Base64.getEncoder().encodeToString(gameKey().getPrivate().getEncoded());
	}

	/** The last pay request is signed (SHA1withRSA) with the game's key over its device and fee fields. */
	static void assertSignedByTheGame(StubServer server, PayPageServer pages) throws Exception {
		java.util.List<StubServer.Request> pays = server.requests("mobile_pay.xhtml");
		// Only the last pay request is checked, so an earlier pay in the same test is ignored;
		// with no pay request, get(-1) throws.
		JSONObject body = new JSONObject(pays.get(pays.size() - 1).body).getJSONObject("body");
		// The signed text is rebuilt from the request body, with oSType always the literal "2" and
		// feeID and fee unquoted, ending for example in feeID:7,fee:600. It must match byte for
		// byte for the UTF-8 verify to pass.
		String signed = "terminalID:\"" + body.getString("terminalID") + "\",oSType:\"2\",imei:\""
				+ body.getString("imei") + "\",imsi:\"" + body.getString("imsi") + "\",macId:\""
				+ body.getString("macId") + "\",feeID:" + body.getInt("feeID") + ",fee:" + body.getInt("fee");
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(gameKey().getPublic());
		verifier.update(signed.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.getDecoder().decode(pages.lastPaySign)));
	}

	/** The game's pay call; returns the cashier it starts, once it shows the balance. */
	Activity pay() throws Exception {
		LenovoPayApi.init(game, "app1");
		// Waiting for the config before paying means the cashier finds it already saved.
		waitFor(() -> new PreferencesHelper(game).getString("CfgVersion", "").length() > 0);
		return pay(game, server, appKey(), "A1", 7, callback);
	}

	/** The game's pay of ware at price 600 for order; returns the cashier it starts, once it shows the balance. */
	static Activity pay(Activity game, StubServer server, String key, String order, int ware, IPayResultCallback callback)
			throws Exception {
		// Counts are taken before paying, so the wait below needs requests from this pay and not
		// from an earlier one in the same test.
		int orders = server.requests("mobile_create_order.xhtml").size();
		int balances = server.requests("mobile_check_balance.xhtml").size();
		PayRequest request = new PayRequest();
		request.addParam("appid", "app1");
		request.addParam("waresid", ware);
		request.addParam("exorderno", order);
		request.addParam("price", 600);
		LenovoPayApi.pay(game, key, request, callback);
		// pay starts the cashier at once; if it did not, started would be null and the next line
		// would throw.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(PayManagerActivity.class.getName(), started.getComponent().getClassName());
		shadowOf(game).clearNextStartedActivities(); // what is started next is the cashier's
		// Robolectric does not launch started activities, so the cashier is built here from that
		// intent and set up, which runs its onCreate.
		Activity cashier = Robolectric.buildActivity(PayManagerActivity.class, started).setup().get();
		// Both the order creation and the balance check must have reached the server before the
		// cashier counts as showing the balance.
		waitFor(() -> server.requests("mobile_create_order.xhtml").size() > orders
				&& server.requests("mobile_check_balance.xhtml").size() > balances);
		waitFor(null);
		return cashier;
	}

	@Test
	public void payShowsTheCashierAndPaysFromTheBalance() throws Exception {
		// 1000 covers the price, so the cashier offers btn_pay; after paying 600 the account keeps
		// 400.
		pages.account(USER).balance = 1000;
		Activity cashier = pay();
		assertEquals("Gem", text(cashier, "goods_item_name"));
		// The ware's 600 is shown as 60.
		assertEquals("60", text(cashier, "goods_order_price"));
		assertEquals(USER, text(cashier, "account_text"));
		assertEquals(Arrays.asList("goods_item_name", "goods_order_price", "goods_order_rmb", "account_text", "balance_text",
				"btn_pay"), CashierWidgets.shown(cashier));

		view(cashier, "btn_pay").performClick();
		waitFor(() -> result.length() > 0);
		assertEquals("1001 A1&1001 app1&7&A1", result.toString());
		assertEquals(400, pages.account(USER).balance);
		assertTrue(cashier.isFinishing());

		// The pay request sent to the server must carry a signature made with the game key.
		assertSignedByTheGame(server, pages);
	}

	@Test
	public void theCashierEventsCarryTheOrder() throws Exception {
		pay();
		String shown = example.Events.latest("GameCenterEvent/show_cashier_view ");
		// The event text is the message, so a failure prints the whole event.
		assertTrue(shown, shown.contains("{lenovoid=" + USER + ", appid=app1, waresid=7,") && shown.contains(" price=600,"));
	}

	@Test
	public void payWithANullPrivateInfoStartsTheCashier() throws Exception {
		PayRequest request = new PayRequest();
		request.addParam("appid", "app1");
		request.addParam("waresid", 7);
		request.addParam("exorderno", "A1");
		request.addParam("price", 600);
		// A null private info must not stop the cashier; it goes into input_param as an empty
		// value, cpprivateinfo=&.
		request.addParam("cpprivateinfo", null);
		LenovoPayApi.pay(game, appKey(), request, callback);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(PayManagerActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("input_param").contains("cpprivateinfo=&"));
	}

	@Test
	public void backKeyAsksThenCancelsThePayment() throws Exception {
		Activity cashier = pay();
		// The first back press only asks. Confirming in the dialog ends the pay with 1003, with
		// the same sign and info layout as a success.
		cashier.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.findViewById(cashier.getResources().getIdentifier("btn_confirm", "id", cashier.getPackageName())).performClick();
		assertEquals("1003 A1&1003 app1&7&A1", result.toString());
	}
}
