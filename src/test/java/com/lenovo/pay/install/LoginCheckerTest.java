/*
 * Tests the background login check made through LoginChecker.getInstance(...).checkLogin, using
 * Robolectric's package manager, account manager and main looper. Each test clears the checker's
 * static instance first, so a checker built in one test is not reused in the next. Results reach
 * the callback as integers. The tests expect 0 when the account app is missing or no account
 * arrives within the wait, and 1 when the account is present. When a login is needed, the tests
 * also expect a broadcast to the account app's package carrying the game's user name.
 */
package com.lenovo.pay.install;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.GameActivity;

/** 006's background login: the broadcast to the account app's login service, then the 30 s wait. */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckerTest {
	@Before
	public void newChecker() throws Exception {
		// The static instance field is cleared by reflection. Without this, the checker and the
		// context it was built with would carry over from an earlier test.
		java.lang.reflect.Field instance = LoginChecker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void answersAtOnceWithoutTheAccountAppOrWithItsAccountSignedIn() {
		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		List<Integer> results = new ArrayList<Integer>();
		// No package for the account app is installed yet, so this first check is expected to
		// answer 0 at once.
		LoginChecker.getInstance(game).checkLogin(false, r -> results.add(r));
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		shadowOf(game.getPackageManager()).installPackage(lsf);
		// With the app installed and an account of this type present, the second check is expected
		// to answer 1 without any wait.
		shadowOf(AccountManager.get(game)).addAccount(new Account("player@example.com", "com.lenovo.lsf.account"));
		LoginChecker.getInstance(game).checkLogin(false, r -> results.add(r));
		// Runs what is posted to the main looper, so both callbacks have fired before the list is
		// compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[0, 1]", results.toString());
	}

	@Test
	public void asksTheLoginServiceAndFailsWhenNoAccountCame() {
		// The game's own sign-in supplies the user name that the login broadcast is expected to
		// carry.
		LenovoIDApi.signIn("player@example.com");
		Activity game = withLoginService();
		List<Integer> results = new ArrayList<Integer>();
		LoginChecker.getInstance(game).checkLogin(false, r -> results.add(r));
		// The first broadcast the application sent is the login request. Its package is set to the
		// account app's, so only that app receives it.
		Intent login = shadowOf(game.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.lenovo.lsf.LenovoID_Login", login.getAction());
		assertEquals("com.lenovo.lsf", login.getPackage());
		assertEquals("player@example.com", login.getStringExtra("username"));

		// 31 s of looper time passes the 30 s wait with no account added, so the check ends with
		// 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("[0]", results.toString());
		LenovoIDApi.signOut();
	}

	@Test
	public void asksAgainWhenTheAccountSignedOutAfterALogin() {
		Activity game = withLoginService();
		List<Integer> results = new ArrayList<Integer>();
		Account account = new Account("player@example.com", "com.lenovo.lsf.account");
		LoginChecker.getInstance(game).checkLogin(false, r -> results.add(r));
		shadowOf(AccountManager.get(game)).addAccount(account);
		// The account appears during the wait, so 2 s of looper time is enough for the first check
		// to answer 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Removing the account makes the second check ask again instead of reusing the first
		// login. That is why two broadcasts are counted, and why the second check times out with
		// 0.
		AccountManager.get(game).removeAccountExplicitly(account);

		LoginChecker.getInstance(game).checkLogin(false, r -> results.add(r));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(2, shadowOf(game.getApplication()).getBroadcastIntents().size());
		assertEquals("[1, 0]", results.toString());
	}

	/** A game with the account app installed, signed out, and its login service. */
	static Activity withLoginService() {
		// Installs the account app's package and registers its login service with a LOGIN intent
		// filter. No account is added, so a check from this game starts signed out.
		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		shadowOf(game.getPackageManager()).installPackage(lsf);
		ComponentName service = new ComponentName("com.lenovo.lsf", "com.lenovo.lsf.account.LoginService");
		shadowOf(game.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(game.getPackageManager()).addIntentFilterForService(service,
				new IntentFilter("com.lenovo.lsf.account.service.LOGIN"));
		return game;
	}
}
