/*
 * Opens a PayController on an order for ware 7 at 600 and drives payment through ApkChargeHandler
 * and pay(true) against a StubServer. start initialises the SDK for app1 and waits for the cached
 * config that openCashier hands to each cashier. Every openCashier call replaces result, so an
 * assertion sees only that cashier's callback, written as code, sign and info separated by spaces.
 * The tests cover a charge through the account app, the update tip when a short balance needs that
 * app, and how pay result codes 331, 220, 2 and 11 end the payment or keep the cashier open.
 */
package com.lenovo.pay.service.apkcharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.LenovoPayApi;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.service.SdkInitializer;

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

/** 005's cashier: charge through the account app, and the pay server's result codes. */
@RunWith(RobolectricTestRunner.class)
public class ApkChargeHandlerTest {
	static final String USER = "player@example.com";
	StubServer server;
	PayPageServer pages;
	Activity game;
	StringBuilder result;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		// addGoods registers ware 7 named Gem at 600, matching the waresid and price that
		// openCashier passes.
		pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		LenovoIDApi.signIn(USER);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		LenovoPayApi.init(game, "app1");
		// The wait also requires the cached config, so that openCashier never passes the cashier a
		// null config.
		waitFor(() -> server.requests("mobile_cache.xhtml").size() > 0 && SdkInitializer.getCachedConfig() != null);
	}

	@After
	public void stop() {
		server.stop();
		LenovoIDApi.signOut();
	}

	/** The cashier on the game's order (ware 7, price 600, order A1), once it shows the balance. */
	PayController openCashier() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// String.split drops trailing empty strings, so "cpprivatekey=" gives one element. The
		// length check then stores "" instead of failing on kv[1].
		for (String pair : "appid=app1&cpprivatekey=&exorderno=A1&price=600&quantity=1&waresid=7&wasename=Gem".split("&")) {
			String[] kv = pair.split("=");
			params.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		result = new StringBuilder();
		// The count taken before init lets the wait recognise this cashier's balance check among
		// those made earlier in the same test.
		int balances = server.requests("mobile_check_balance.xhtml").size();
		PayController cashier = new PayController();
		cashier.init(game, SdkInitializer.getCachedConfig(), params,
				(code, sign, info) -> result.append(code).append(' ').append(sign).append(' ').append(info));
		waitFor(() -> server.requests("mobile_check_balance.xhtml").size() > balances);
		waitFor(null);
		return cashier;
	}

	/** Clicks a button of the dialog on top and returns its message. */
	String clickDialog(String button) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(id("txt_message"))).getText().toString();
		dialog.findViewById(id(button)).performClick();
		return message;
	}

	int id(String name) {
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	@Test
	public void chargesThroughTheAccountAppThenPays() throws Exception {
		PayController cashier = openCashier();
		new ApkChargeHandler(cashier).startPay();
		waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);

		ShadowActivity.IntentForResult charge = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(3, charge.requestCode);
		assertEquals("com.lenovo.lsf.account.VB_TYPE_CHOOSE", charge.intent.getAction());
		assertEquals("com.lenovo.lsf", charge.intent.getPackage());
		JSONObject params = new JSONObject(charge.intent.getStringExtra("charge_params"));
		// needCharge is the full price of 600, and the key sent with it is 32 characters long.
		assertEquals(600, params.getInt("needCharge"));
		assertEquals(32, params.getString("stEncrptKey").length());

		// Setting the account's server balance to 600 lets the pay that follows the charge result
		// succeed, and that pay spends the balance down to 0.
		pages.account(USER).balance = 600;
		cashier.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("charge_result", "{\"balance\":600}"));
		waitFor(() -> result.length() > 0);
		// The callback receives code 1001, sign "A1&1001" and info "app1&7&A1". The order id, ware
		// id and app id all come from openCashier's params.
		assertEquals("1001 A1&1001 app1&7&A1", result.toString());
		assertEquals(0, pages.account(USER).balance);
	}

	@Test
	public void aShortBalanceOffersTheChargeWhichFirstNeedsTheAccountApp() throws Exception {
		// pay(true) finds the balance short and shows a dialog offering a charge. Confirming it
		// leads to the update tip because no account app is installed.
		openCashier().pay(true);
		clickDialog("btn_confirm");
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id("btn_close")) != null); // the update tip
		waitFor(null);
		assertEquals(game.getString(game.getResources().getIdentifier("com_lenovo_pay_update_tip_text", "string",
				game.getPackageName())), clickDialog("btn_close"));
	}

	@Test
	public void payResultCodes() throws Exception {
		pages.account(USER).balance = 1000;
		// failNextPay arms a failure for the next mobile_pay request only, so later cashiers pay
		// normally unless it is armed again.
		pages.failNextPay(331, "limit reached");
		openCashier().pay(true);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id("btn_close")) != null);
		assertEquals("limit reached", clickDialog("btn_close"));
		// Code 331 shows its message, then reports 1002.
		assertEquals("1002 A1&1002 app1&7&A1", result.toString());

		pages.failNextPay(220, "already paid");
		openCashier().pay(true);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id("btn_close")) != null);
		assertEquals("already paid", clickDialog("btn_close"));
		// Code 220 also shows its message, but reports 1001.
		assertEquals("1001 A1&1001 app1&7&A1", result.toString());

		// 2: the request goes again once with a renewed sign-in, and pays.
		pages.failNextPay(2, "st expired");
		openCashier().pay(true);
		waitFor(() -> result.length() > 0);
		assertEquals("1001 A1&1001 app1&7&A1", result.toString());
		// Four pay requests in all: one for 331, one for 220, and two for code 2 (the failed one
		// and its retry).
		assertEquals(4, server.requests("mobile_pay.xhtml").size());

		// 11: the goods are out of date, so the config is loaded again and the cashier stays.
		pages.account(USER).balance = 1000; // the pay above spent 600
		pages.failNextPay(11, "goods expired");
		openCashier().pay(true);
		// Passing one cache request (the one made by start) shows the reload happened, and result
		// stays empty.
		waitFor(() -> server.requests("mobile_cache.xhtml").size() > 1);
		assertEquals("", result.toString());
	}
}
