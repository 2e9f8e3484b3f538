/*
 * Runs the pay SDK's init, pay, charge and real-name calls against a local pay server and a
 * Robolectric game activity, then checks what reached the server, the preferences, toasts and the
 * result callback. Each test starts a fresh server with goods 7 ("Gem", price 600) and a signed-in
 * user, and clears the static single-init flag. Most tests call initWithAppId first, because it
 * caches the ChannelList that the cashier pays from. Tests then open a cashier through pay and
 * click its buttons through tap, which waits out the cashier's one-second guard. Results arrive on
 * background threads, so every check waits on a waitFor condition first.
 */
package com.lenovo.pay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.update.LsfConfig;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.apkcharge.ApkChargeManagerTest;
import com.lenovo.pay.service.message.parameter.PayInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import example.GameActivity;
import stubs.server.PayPageServer;
import stubs.server.StubServer;

/**
 * 009's init (PayProxy.initWithAppId / initSingleWithAppId), its pay and charge from LenovoPayApi.pay,
 * and real-name calls, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PayProxyInitTest {
	/**
	 * The account signed in before each test; the page server keys balances by this name.
	 */
	static final String USER = "player@example.com";
	StubServer server;
	PayPageServer pages;
	Activity game;
	/**
	 * Collects what authResult receives; realNameCheckAndRegistration compares its whole text.
	 */
	final StringBuilder auth = new StringBuilder();
	/**
	 * Filled by callback and emptied by a test before each order, so "length > 0" means a result
	 * came.
	 */
	final StringBuilder result = new StringBuilder();
	/**
	 * Keeps only the code and the sign value, separated by one space, and drops info, so a success
	 * reads "1001 A1&1001".
	 */
	final IPayResultCallback callback = (code, signValue, info) -> result.append(code).append(' ').append(signValue);
	/**
	 * Appends success and result with no separator, so several calls run one after another in one
	 * string.
	 */
	final PAuthResult authResult = new PAuthResult() {
		public void onFinished(boolean success, String result) {
			auth.append(success).append(' ').append(result);
		}
	};

	@Before
	public void start() throws Exception {
		// A new server per test, so request counts such as mobile_cache.xhtml start at zero.
		server = StubServer.start();
		pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		LenovoIDApi.signIn(USER);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// A game of this flavour never ran LenovoPayApi.singleInit, which another test in this process may have.
		java.lang.reflect.Field singleInitMode = LenovoPayApi.class.getDeclaredField("singleInitMode");
		// The static field is written with a null receiver; setAccessible lets the test reach it
		// through reflection.
		singleInitMode.setAccessible(true);
		singleInitMode.set(null, false);
	}

	@After
	public void stop() {
		server.stop();
		LenovoIDApi.signOut();
	}

	/** The game's manifest meta-data, as the host app declares it. */
	static void putMetaData(Activity activity, String key, String value) {
		// Replaces the whole meta-data bundle, so the key set here is the only one the package
		// info carries.
		Bundle metaData = new Bundle();
		metaData.putString(key, value);
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = metaData;
	}

	@Test
	public void initLoadsPluginInfoSignsInSavesTheCacheAndRegistersTheRealName() throws Exception {
		// Init reads the app id from this manifest key; initWithoutTheManifestAppIdStops leaves it
		// out and expects init to throw.
		putMetaData(game, "lenovo.open.appid", "app1");
		pages.setPlugin("com.lenovo.lsf", "3", new JSONObject().put("action", "com.lenovo.lsf.account.VB_TYPE_CHOOSE")
				.put("forceRealAuth", true));
		// Starts with no real-name registration, so init must register one and show the adult
		// toast.
		LenovoIDApi.realNameRegistered = false;
		PayProxy.initWithAppId(game, "app1");
		// Init does the real-name check and the cache save in the background, so the test waits
		// until both are done.
		waitFor(() -> LsfConfig.getInstance().isRealAuthChecked()
				&& new PreferencesHelper(game).getString("ChannelList", "").length() > 0);

		JSONObject plugins = new JSONObject(server.requests("mobile_plugins_info.xhtml").get(0).body).getJSONObject("body");
		assertEquals("app1", plugins.getString("appID"));
		assertTrue(plugins.getString("deviceModel").contains("_"));
		// Exactly one cache request shows that init fetched the config once.
		assertEquals(1, server.requests("mobile_cache.xhtml").size());
		assertEquals("1", new PreferencesHelper(game).getString("CfgVersion", ""));
		assertTrue(new PreferencesHelper(game).getString("ChannelList", "").contains("coins"));
		assertEquals("实名认证成功，已成年,请继续游戏", ShadowToast.getTextOfLatestToast());
		// The analytics event can come after the cache is saved, so it gets its own wait.
		waitFor(() -> AnalyticsTracker.getInstance().events().stream().anyMatch(e -> e.startsWith("GameCenterEvent/Init")));
		assertTrue(AnalyticsTracker.getInstance().events().stream().anyMatch(e -> e.startsWith("GameCenterEvent/Init")));
	}

	/** 009's init as the game calls it, waiting for its cached mobile_cache reply. */
	void initWithAppId() throws Exception {
		putMetaData(game, "lenovo.open.appid", "app1");
		PayProxy.initWithAppId(game, "app1");
		waitFor(() -> new PreferencesHelper(game).getString("ChannelList", "").length() > 0);
	}

	Activity pay(String order, int ware) throws Exception {
		// Opens the cashier for one order of one ware with the game's app key and this test's
		// callback, and returns that cashier.
		return LenovoPayApiTest.pay(game, server, LenovoPayApiTest.appKey(), order, ware, callback);
	}

	/** Taps a cashier button: the cashier ignores a tap within a second of the one before. */
	static void tap(Activity cashier, String button) throws InterruptedException {
		// Clicking sooner than a second after the last click would be ignored and the result would
		// never come.
		Thread.sleep(1000);
		LenovoPayApiTest.view(cashier, button).performClick();
	}

	@Test
	public void paysTwoOrdersThroughPaymentStarterOnTheInitsCache() throws Exception {
		// Two orders of the 600-priced ware: 1200 - 600 - 600 leaves the 0 checked below.
		pages.account(USER).balance = 1200;
		// Clears the singleton's transaction so the assertion after the loop can only see this
		// test's pays.
		PayInfo.getInstance().setTransactionId(null);
		initWithAppId();
		for (String order : new String[] { "A1", "A2" }) {
			// Emptied before each order, so each check compares against that order's result alone.
			result.setLength(0);
			tap(pay(order, 7), "btn_pay");
			waitFor(() -> result.length() > 0);
			assertEquals("1001 " + order + "&1001", result.toString());
			LenovoPayApiTest.assertSignedByTheGame(server, pages);
		}
		assertEquals(0, pages.account(USER).balance);
		// 009's PaymentResponseHandler keeps the transaction; the cashier used the init's reply.
		assertEquals("T2", PayInfo.getInstance().transactionId);
		// Still one cache request after both pays: the cashier did not fetch the config again.
		assertEquals(1, server.requests("mobile_cache.xhtml").size());
	}

	@Test
	public void aShortBalanceChargesThroughTheAccountAppThenPays() throws Exception {
		initWithAppId();
		ApkChargeManagerTest.installAccountApp(game);
		// Cleared so the non-null check after the charge proves the charge fetched the SDK update
		// reply itself.
		ServiceManager.setSdkUpdateResponse(null);
		Activity cashier = pay("A1", 7);
		tap(cashier, "btn_charge");
		waitFor(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null);
		Intent charge = shadowOf(cashier).getNextStartedActivityForResult().intent;
		assertEquals("com.lenovo.lsf.account.VB_TYPE_CHOOSE", charge.getAction());
		JSONObject params = new JSONObject(charge.getStringExtra("charge_params"));
		// No balance is set, so the shortfall equals the ware's whole 600 price.
		assertEquals(600, params.getInt("needCharge"));
		assertEquals(32, params.getString("stEncrptKey").length());
		assertTrue(ServiceManager.getSdkUpdateResponse() != null); // 009's ApkChargeManager asked for it

		// Stands for the 600 the account app charged; the pay that follows takes it back to 0.
		pages.account(USER).balance = 600;
		// Hands the charge result back as the account app's activity result; the cashier then pays
		// the order on its own.
		shadowOf(cashier).receiveResult(charge, Activity.RESULT_OK, new Intent().putExtra("charge_result", "{\"balance\":600}"));
		waitFor(() -> result.length() > 0);
		assertEquals("1001 A1&1001", result.toString());
		assertEquals(0, pages.account(USER).balance);
		LenovoPayApiTest.assertSignedByTheGame(server, pages);
	}

	@Test
	public void aShortBalanceChargesThroughThePayPluginThatThePluginInfoNames() throws Exception {
		// LsfConfig is a process-wide singleton, so its package and charge action are saved here
		// and put back in finally.
		LsfConfig config = LsfConfig.getInstance();
		String lsfPackage = config.getPackageName();
		String lsfAction = config.getChargeAction();
		try {
			// Plugin info naming another package and action; init must make the charge go there.
			pages.setPlugin("com.example.payplugin", "3", new JSONObject().put("action", "com.example.payplugin.CHARGE"));
			PackageInfo plugin = new PackageInfo();
			plugin.packageName = "com.example.payplugin";
			plugin.versionCode = 6002046;
			// The plugin must be installed for the charge to target it rather than the account
			// app.
			shadowOf(game.getPackageManager()).installPackage(plugin);
			ServiceManager.setSdkUpdateResponse(null);
			initWithAppId();
			Activity cashier = pay("A1", 7);
			tap(cashier, "btn_charge");
			waitFor(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null);
			Intent charge = shadowOf(cashier).getNextStartedActivityForResult().intent;
			assertEquals("com.example.payplugin.CHARGE", charge.getAction());
			assertEquals("com.example.payplugin", charge.getPackage());
			assertEquals(600, new JSONObject(charge.getStringExtra("charge_params")).getInt("needCharge"));
			// One plugin update request shows the charge asked about the plugin before it started.
			assertEquals(1, server.requests("mobile_plugin_update.xhtml").size());
		} finally {
			// Restoring these keeps later tests in the same process from charging through the
			// plugin.
			config.setPackageName(lsfPackage);
			config.setChargeAction(lsfAction);
		}
	}

	@Test
	public void anUnknownWareIsRefusedAndTheGoodsReloaded() throws Exception {
		// Ware 99 is not among the goods, so the pay must be refused without charging this 1000.
		pages.account(USER).balance = 1000;
		initWithAppId();
		tap(pay("A1", 99), "btn_pay");
		// A second cache request shows the refusal reloaded the goods.
		waitFor(() -> server.requests("mobile_cache.xhtml").size() > 1);
		waitFor(null);
		assertEquals(game.getString(game.getResources().getIdentifier("com_lenovo_pay_retry_text", "string",
				game.getPackageName())), ShadowToast.getTextOfLatestToast());
		// The balance stays at 1000 and the callback got nothing, so nothing was paid.
		assertEquals(1000, pages.account(USER).balance);
		assertEquals("", result.toString());
	}

	@Test(expected = RuntimeException.class)
	public void initWithoutTheManifestAppIdStops() {
		// No putMetaData call, so the manifest has no app id and init throws.
		PayProxy.initWithAppId(game, "app1");
	}

	@Test
	public void singleInitOfflineLoadsPluginInfoOnly() throws Exception {
		// Only the realm key is set, with no app id, unlike initWithAppId.
		putMetaData(game, "lenovoid:realm", "app1");
		PayProxy.initSingleWithAppId(game, "app1", false);
		waitFor(() -> server.requests("mobile_plugins_info.xhtml").size() > 0);
		// The short sleep and the main-looper idle let any queued follow-up run, so the zero cache
		// count means none was sent.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, server.requests("mobile_cache.xhtml").size());
	}

	@Test
	public void realNameCheckAndRegistration() {
		LenovoIDApi.realNameRegistered = false;
		LenovoIDApi.realNameAdult = false;
		// The st value is used for the first two calls; the third passes null instead.
		String st = LenovoIDApi.getStData(game, "cashier.lenovomm.com", false);
		LenovoPayApi.doCheckRealAuth(game, st, "cashier.lenovomm.com", authResult);
		LenovoPayApi.doRegistRealAuth(game, st, "cashier.lenovomm.com", true, authResult);
		LenovoPayApi.doCheckRealAuth(game, null, "cashier.lenovomm.com", authResult);
		LenovoIDApi.realNameAdult = true;
		// The three callbacks in order: check "true 0-0", register "true 11-1-0", and the null-st
		// check "false FAIL_ERROR".
		assertEquals("true 0-0true 11-1-0false FAIL_ERROR", auth.toString());
	}
}
