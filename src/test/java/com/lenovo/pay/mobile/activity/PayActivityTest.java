/*
 * Drives PayActivity.startpay the way a game would, against a StubServer that offers one ware (id
 * 7, price 600), with the game's user signed in. Setup also clears the install checker's static
 * field and the stored update response, so each test runs as a fresh game start. openCashier
 * builds the order parameters, starts the cashier, and waits until the account text shows and a
 * create-order request has reached the server. The tests then pay, charge or fail a pay, and read
 * the result callback, the server's balance or the started activities.
 */
package com.lenovo.pay.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.service.StartTask;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import example.GameActivity;
import stubs.server.PayPageServer;
import stubs.server.StubServer;

/** 004's cashier (PayActivity and MainTab), started as its PayProxy would start it. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	static final String USER = "player@example.com";
	StubServer server;
	PayPageServer pages;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		// Ware 7 at price 600 matches the waresid and price in openCashier's order string.
		pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		LenovoIDApi.signIn(USER);
		// 004's checker and update info afresh, as for a game started anew.
		java.lang.reflect.Field checker = com.lenovo.pay.mobile.updateapk.CheckApkInstall.class.getDeclaredField("checkInstall");
		checker.setAccessible(true);
		checker.set(null, null);
		com.lenovo.pay.service.ServiceManager.setApkUpdateResponse(null);
	}

	@After
	public void stop() {
		server.stop();
		LenovoIDApi.signOut();
	}

	Activity game;
	final StringBuilder result = new StringBuilder();

	/** The cashier on the game's order (ware 7, price 600, order A1), once it shows the account. */
	PayActivity openCashier() throws Exception {
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		Map<String, String> params = new HashMap<String, String>();
		// Splits the query string into key=value pairs. A pair with nothing after '=', such as
		// cpprivatekey=, splits into a one-element array, so it is stored as an empty value rather
		// than read from kv[1].
		for (String pair : "appid=app1&cpprivatekey=&exorderno=A1&price=600&quantity=1&waresid=7&wasename=Gem".split("&")) {
			String[] kv = pair.split("=");
			params.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		PayActivity cashier = new PayActivity();
		cashier.startpay(game, StartTask.getInitResponse(), params, null,
				(code, sign, info) -> result.append(code).append(' ').append(sign).append(' ').append(info));
		int account = game.getResources().getIdentifier("account_text", "id", game.getPackageName());
		// Waits until the account text is filled in and at least one create-order request has been
		// recorded by the server.
		waitFor(() -> game.findViewById(account) != null && ((TextView) game.findViewById(account)).length() > 0
				&& server.requests("mobile_create_order.xhtml").size() > 0);
		waitFor(null);
		return cashier;
	}

	@Test
	public void signsInLoadsTheGoodsAndPaysFromTheBalance() throws Exception {
		pages.account(USER).balance = 1000;
		// With a balance of 1000 and a price of 600, paying from the balance leaves 400. The
		// result is code 1001, sign A1 and info app1&7&A1.
		openCashier().pay(true);
		waitFor(() -> result.length() > 0);
		assertEquals("1001 A1&1001 app1&7&A1", result.toString());
		assertEquals(400, pages.account(USER).balance);
	}

	@Test
	public void theCashierEventsCarryTheOrder() throws Exception {
		openCashier();
		// Reads the latest logged show_cashier_view event and checks that it carries the user,
		// app, ware and price of the order.
		String shown = example.Events.latest("GameCenterEvent/show_cashier_view ");
		assertTrue(shown, shown.contains("{lenovoid=" + USER + ", appid=app1, waresid=7,") && shown.contains(" price=600,"));
	}

	@Test
	public void eachChargeGoesOnOnceTheAccountAppSignsIn() throws Exception {
		// Clears the login checker's static field, so this test's charges start without a checker
		// from an earlier test.
		java.lang.reflect.Field login = com.lenovo.pay.mobile.updateapk.CheckApkLogin.class.getDeclaredField("checkLogin");
		login.setAccessible(true);
		login.set(null, null);
		PayActivity cashier = openCashier();
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		lsf.versionCode = 6002046; // signs in for the SDK
		shadowOf(game.getPackageManager()).installPackage(lsf);
		Account account = new Account(USER, "com.lenovo.lsf.account");
		// Each of the two charges must send its own login broadcast. The loop waits for the i-th
		// broadcast, adds the account so the check succeeds, expects the charge activity to start,
		// then removes the account so the next charge has to log in again.
		for (int i = 1; i <= 2; i++) {
			final int logins = i;
			cashier.charge();
			waitFor(() -> shadowOf(game.getApplication()).getBroadcastIntents().stream()
					.filter(b -> "com.lenovo.lsf.LenovoID_Login".equals(b.getAction())).count() == logins);
			shadowOf(AccountManager.get(game)).addAccount(account);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
			assertEquals(PayActivity.CHARGE_REQUESTCODE, shadowOf(game).getNextStartedActivityForResult().requestCode);
			AccountManager.get(game).removeAccountExplicitly(account);
		}
		// Every login broadcast must have the account app's package set.
		assertFalse(shadowOf(game.getApplication()).getBroadcastIntents().stream().anyMatch(b ->
				"com.lenovo.lsf.LenovoID_Login".equals(b.getAction()) && !"com.lenovo.lsf".equals(b.getPackage())));
	}

	@Test
	public void expiredGoodsWhileSignedOutEndTheReInitWait() throws Exception {
		pages.account(USER).balance = 1000;
		PayActivity cashier = openCashier();
		// Counts the init requests so far, because the expired-goods failure is expected to bring
		// a fresh init.
		int inits = server.requests("mobile_cache.xhtml").size();
		// Signing out before the failing pay makes the re-init run while signed out. The test then
		// expects no dialog left showing.
		LenovoIDApi.signOut();
		pages.failNextPay(PayPageServer.GOODS_EXPIRED, "goods changed");
		cashier.pay(true);
		waitFor(() -> server.requests("mobile_cache.xhtml").size() > inits);
		waitFor(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void chargesThroughTheAccountAppThenPays() throws Exception {
		PayActivity cashier = openCashier();
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		shadowOf(game.getPackageManager()).installPackage(lsf);
		// With the account app installed and its account already present, charge is expected to
		// start the charge activity without a login wait.
		shadowOf(AccountManager.get(game)).addAccount(new Account(USER, "com.lenovo.lsf.account"));
		cashier.charge();
		waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);

		ShadowActivity.IntentForResult charge = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(PayActivity.CHARGE_REQUESTCODE, charge.requestCode);
		assertEquals("com.lenovo.lsf.account.VB_TYPE_CHOOSE", charge.intent.getAction());
		JSONObject params = new JSONObject(charge.intent.getStringExtra("charge_params"));
		// needCharge equals the 600 price of ware 7 here.
		assertEquals(600, params.getInt("needCharge"));
		// Only the length of the key passed to the charge activity is checked: 32 characters.
		assertEquals(32, params.getString("stEncrptKey").length());

		// The server balance is set to the price before a successful charge result is fed back, so
		// the pay that follows succeeds with code 1001.
		pages.account(USER).balance = 600;
		cashier.onActivityResult(PayActivity.CHARGE_REQUESTCODE, Activity.RESULT_OK,
				new Intent().putExtra("charge_result", "{\"balance\":600}"));
		waitFor(() -> result.length() > 0);
		assertEquals("1001 A1&1001 app1&7&A1", result.toString());
	}
}
