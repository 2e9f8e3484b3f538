/*
 * Tests ApkLoginChecker with the account app installed at version code 6002046 and the game's user
 * signed in. The checker asks the account app to log in by a broadcast carrying the user name and
 * a tgt value, then checks for the account as looper time passes. The callback gets 1 once the
 * account is present. Setup clears the checker's static instance, so no checker carries over
 * between tests.
 */
package com.lenovo.pay.mobile.apkupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.LenovoPayApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.GameActivity;
import stubs.server.PayPageServer;
import stubs.server.StubServer;

/** The account app's background login: its LenovoID_Login broadcast, then polling for its account. */
@RunWith(RobolectricTestRunner.class)
public class ApkLoginCheckerTest {
	StubServer server;
	Activity game;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		PayPageServer.on(server);
		LenovoIDApi.signIn("player@example.com");
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		java.lang.reflect.Field instance = ApkLoginChecker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		lsf.versionCode = 6002046;
		shadowOf(game.getPackageManager()).installPackage(lsf);
	}

	@After
	public void stop() {
		server.stop();
		LenovoIDApi.signOut();
	}

	@Test
	public void initAsksTheAccountAppToSignInTheGamesUser() {
		// init alone is expected to send the login broadcast; no checkLogin call is made in this
		// test.
		LenovoPayApi.init(game, "app1");
		Intent login = shadowOf(game.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.lenovo.lsf.LenovoID_Login", login.getAction());
		assertEquals("com.lenovo.lsf", login.getPackage());
		assertEquals("player@example.com", login.getStringExtra("username"));
		// The tgt extra is expected to be TGT- followed by the signed-in user name.
		assertEquals("TGT-player@example.com", login.getStringExtra("tgt"));
	}

	@Test
	public void reportsTheLoginOnceTheAccountAppHasTheAccount() {
		List<Integer> results = new ArrayList<Integer>();
		ApkLoginChecker.getInstance(game).checkLogin(true, r -> results.add(r));
		// For 3 s there is no account, so no result arrives. Once the account is added, 2 s more
		// of looper time is enough for 1 to be reported.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("[]", results.toString());
		shadowOf(AccountManager.get(game)).addAccount(new Account("player@example.com", "com.lenovo.lsf.account"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("[1]", results.toString());
	}

	@Test
	public void reportsALaterLoginToo() {
		List<Integer> results = new ArrayList<Integer>();
		Account account = new Account("player@example.com", "com.lenovo.lsf.account");
		// Each round removes the account after its result. The second round reports 1 only if the
		// checker looks for the account again instead of keeping the first round's state.
		for (int i = 0; i < 2; i++) {
			ApkLoginChecker.getInstance(game).checkLogin(true, r -> results.add(r));
			shadowOf(AccountManager.get(game)).addAccount(account);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			AccountManager.get(game).removeAccountExplicitly(account);
		}
		assertEquals("[1, 1]", results.toString());
	}
}
