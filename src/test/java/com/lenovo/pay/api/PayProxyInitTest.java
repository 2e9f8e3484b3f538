package com.lenovo.pay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.update.LsfConfig;
import com.lenovo.pay.mobile.utils.PreferencesHelper;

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

/** 009's init (PayProxy.initWithAppId / initSingleWithAppId) and real-name calls, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayProxyInitTest {
	static final String USER = "player@example.com";
	StubServer server;
	PayPageServer pages;
	Activity game;
	final StringBuilder auth = new StringBuilder();
	final PAuthResult authResult = new PAuthResult() {
		public void onFinished(boolean success, String result) {
			auth.append(success).append(' ').append(result);
		}
	};

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		pages = PayPageServer.on(server);
		LenovoIDApi.signIn(USER);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
		LenovoIDApi.signOut();
	}

	/** The game's manifest meta-data, as the host app declares it. */
	static void putMetaData(Activity activity, String key, String value) {
		Bundle metaData = new Bundle();
		metaData.putString(key, value);
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = metaData;
	}

	@Test
	public void initLoadsPluginInfoSignsInSavesTheCacheAndRegistersTheRealName() throws Exception {
		putMetaData(game, "lenovo.open.appid", "app1");
		pages.setPlugin("com.lenovo.lsf", "3", new JSONObject().put("action", "com.lenovo.lsf.account.VB_TYPE_CHOOSE")
				.put("forceRealAuth", true));
		LenovoIDApi.realNameRegistered = false;
		PayProxy.initWithAppId(game, "app1");
		waitFor(() -> LsfConfig.getInstance().isSent()
				&& new PreferencesHelper(game).getString("ChannelList", "").length() > 0);

		JSONObject plugins = new JSONObject(server.requests("mobile_plugins_info.xhtml").get(0).body).getJSONObject("body");
		assertEquals("app1", plugins.getString("appID"));
		assertTrue(plugins.getString("deviceModel").contains("_"));
		assertEquals(1, server.requests("mobile_cache.xhtml").size());
		assertEquals("1", new PreferencesHelper(game).getString("CfgVersion", ""));
		assertTrue(new PreferencesHelper(game).getString("ChannelList", "").contains("coins"));
		assertEquals("实名认证成功，已成年,请继续游戏", ShadowToast.getTextOfLatestToast());
		waitFor(() -> AnalyticsTracker.getInstance().events().stream().anyMatch(e -> e.startsWith("GameCenterEvent/Init")));
		assertTrue(AnalyticsTracker.getInstance().events().stream().anyMatch(e -> e.startsWith("GameCenterEvent/Init")));
	}

	@Test(expected = RuntimeException.class)
	public void initWithoutTheManifestAppIdStops() {
		PayProxy.initWithAppId(game, "app1");
	}

	@Test
	public void singleInitOfflineLoadsPluginInfoOnly() throws Exception {
		putMetaData(game, "lenovoid:realm", "app1");
		PayProxy.initSingleWithAppId(game, "app1", false);
		waitFor(() -> server.requests("mobile_plugins_info.xhtml").size() > 0);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, server.requests("mobile_cache.xhtml").size());
	}

	@Test
	public void realNameCheckAndRegistration() {
		LenovoIDApi.realNameRegistered = false;
		LenovoIDApi.realNameAdult = false;
		String st = LenovoIDApi.getStData(game, "cashier.lenovomm.com", false);
		LenovoPayApi.doCheckRealAuth(game, st, "cashier.lenovomm.com", authResult);
		LenovoPayApi.doRegistRealAuth(game, st, "cashier.lenovomm.com", true, authResult);
		LenovoPayApi.doCheckRealAuth(game, null, "cashier.lenovomm.com", authResult);
		LenovoIDApi.realNameAdult = true;
		assertEquals("true 0-0true 11-1-0false FAIL_ERROR", auth.toString());
	}
}
