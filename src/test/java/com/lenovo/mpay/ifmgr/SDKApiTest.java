/*
 * Drives SDKApi through init and startPay the way a game would, with the passport server answering
 * each /mpay page. The fixture's pay helper reports the result code, info and sign through
 * one-element arrays. Every test except the pay-before-init one calls init first. The order helper
 * builds a signed key=value&... string, so a tampered order is made by editing that string after
 * it is signed.
 */
package com.lenovo.mpay.ifmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.iapppay.a_2;
import com.lenovo.mpay.tools.PayRequest;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.lenovo.plat.MyApplication;
import com.lenovo.plat.PayProxy;

import org.junit.Test;

/** 001's flavour of SDKApi, started as a game starts it, against the passport server stand-in. */
public class SDKApiTest extends PassportFixture {
	@Test
	public void initFillsTheApplicationAndCallsTheOutsideInitialiser() {
		// Type 0 stores the app id in both places and also turns the debug flag on; the other
		// tests use type 1.
		SDKApi.init(game, 0, APP);
		assertEquals(APP, MyApplication.getInstance().mAppID);
		assertEquals(APP, a_2.appId);
		assertTrue(PayProxy.mInitCalled);
		assertTrue(DebugFlags.isDebug);
	}

	@Test
	public void initChecksTheAppIdAndTheSdkType() {
		// Cleared first, so the null check shows that neither call below set it, whatever an
		// earlier test left there.
		a_2.appId = null;
		// An empty app id and an sdk type of 2 are each refused without storing the id.
		SDKApi.init(game, 0, "");
		SDKApi.init(game, 2, APP);
		assertNull(a_2.appId);
	}

	@Test
	public void startPayRunsTheSessionAndPricingAndOpensTheCashier() throws Exception {
		SDKApi.init(game, 1, APP);
		pay(order(1, 100, "ORDER-1"));
		until(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(PayHubActivity.class.getName(), next.getComponent().getClassName());
		// Each page of the flow, from init through pricing, is requested once before the cashier
		// opens.
		for (String page : new String[] { "init", "session", "config", "register", "pricing" })
			assertEquals(page, 1, server.requests("/mpay/" + page).size());
		// Zero means no result has reached the game yet, since the cashier has not run.
		assertEquals(0, code[0]);
		// the DES key that init agreed uses more of the key bytes than hex digits do
		assertFalse(com.lenovo.pay.mobile.iapppaysecservice.utils.SessionManager.getInstance().getDesKey()
				.matches("[0-9a-f]{8}"));
	}

	@Test
	public void aFreeOrderEndsWith1001SignedForTheGame() throws Exception {
		SDKApi.init(game, 1, APP);
		pay(order(2, 0, "ORDER-2"));
		// With a price of 0 the flow ends without the cashier. The info joins app id, ware 2,
		// order id and price 0 with &, and the sign verifies with the result public key.
		until(() -> code[0] != 0);
		assertEquals(1001, code[0]);
		assertEquals(APP + "&2&ORDER-2&0", info[0]);
		assertTrue(PayRequest.isLegalSign(sign[0], resultPublic));
		assertTrue(game.isFinishing());
	}

	@Test
	public void anOrderNotSignedByTheGameFailsAtPricing() throws Exception {
		SDKApi.init(game, 1, APP);
		// Changing price=100 to price=1 after signing keeps the old signvalue, so pricing rejects
		// the order.
		pay(order(1, 100, "ORDER-3").replaceFirst("price=100", "price=1"));
		int msg = game.getResources().getIdentifier("dialog_tv_msg", "id", game.getPackageName());
		until(() -> shown(msg) != null);
		Dialog tips = shown(msg);
		assertEquals("order sign check failed", ((TextView) tips.findViewById(msg)).getText().toString());
		// Only dismissing the dialog delivers 1002, and no cashier activity is started.
		tips.findViewById(game.getResources().getIdentifier("dialog_button", "id", game.getPackageName())).performClick();
		assertEquals(1002, code[0]);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void anOrderWithoutAPriceOrWithoutANetworkEndsWith1002() throws Exception {
		SDKApi.init(game, 1, APP);
		pay(order(1, 100, "ORDER-7").replaceFirst("price=100&", ""));
		// The missing price is caught before any waiting, so 1002 is already set when pay returns.
		assertEquals(1002, code[0]);
		// Reset so the next assertion proves a fresh 1002 from the no-network case.
		code[0] = 0;
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) game.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		pay(order(1, 100, "ORDER-8"));
		assertEquals(1002, code[0]);
		// Without a network the flow stops before even the init page is requested.
		assertEquals(0, server.requests("/mpay/init").size());
	}

	@Test
	public void aSessionErrorAtSignInEndsWith1002() throws Exception {
		passport.addUser(com.lenovo.lsf.lenovoid.LenovoIDApi.quickLoginUser, 1000);
		com.lenovo.lsf.lenovoid.LenovoIDApi.signIn(com.lenovo.lsf.lenovoid.LenovoIDApi.quickLoginUser);
		// After a signed-in start the activate page answers with code 15, and the flow ends with
		// 1002 without reaching pricing.
		server.route("/mpay/activate", exchange -> stubs.server.StubServer.reply(exchange, 200, "{\"code\":15,\"retMsg\":\"session expired\"}"));
		SDKApi.init(game, 1, APP);
		pay(order(1, 100, "ORDER-9"));
		until(() -> code[0] != 0);
		assertEquals(1002, code[0]);
		assertEquals(0, server.requests("/mpay/pricing").size());
	}

	@Test
	public void startPayBeforeInitDoesNothing() {
		PayProxy.mInitCalled = false;
		pay(order(1, 100, "ORDER-4"));
		// mParamUrl is non-null afterwards, yet no request reaches the server.
		assertNotNull(SDKApi.mParamUrl);
		assertEquals(0, server.requests().size());
	}

	@Test
	public void theGamesOrderHelperRefusesWhatTheServerCouldNotTake() {
		// The order helper returns null for an overlong order id and for ids holding & or =, which
		// would split the key=value&... string. It also refuses a price of 2147484, while 2147483
		// is still accepted and signed.
		assertNull(order(1, 100, "ORDER-6789012345678901234567890123456789012345678901"));
		assertNull(order(1, 100, "A&B"));
		assertNull(order(1, 100, "A=B"));
		assertNull(order(1, 2147484, "BIG"));
		assertTrue(order(1, 2147483, "MAX").contains("&signvalue="));
		// getAcid gives an empty string for this game.
		assertEquals("", SDKApi.getAcid(game));
	}

	@Test
	public void theResultSignatureChecksTheOrderAndTheKey() throws Exception {
		SDKApi.init(game, 1, APP);
		pay(order(2, 0, "ORDER-5"));
		until(() -> code[0] != 0);
		assertTrue(PayRequest.isLegalSign(sign[0], resultPublic));
		// Building another order makes the same signature fail, so the check covers the latest
		// order and not just the key. The game's private key is refused as a verifying key too.
		order(2, 0, "ORDER-OTHER");
		assertFalse(PayRequest.isLegalSign(sign[0], resultPublic));
		assertFalse(PayRequest.isLegalSign(sign[0], cpPrivate));
	}
}
