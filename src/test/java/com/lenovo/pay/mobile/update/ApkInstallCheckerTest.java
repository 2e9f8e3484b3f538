/*
 * Runs ApkInstallChecker.checkApk against a local StubServer whose pages offer update version
 * 6002050. start signs in, builds a game activity and resets, by reflection, the checker's static
 * instance and the cached update reply, so no state carries over between tests. downloadAndInstall
 * is the shared path: the check shows the update dialog, its close button starts the download, and
 * the install intent comes back. Tests then install a package and broadcast its addition, or let
 * the main looper run past the install wait, and read the codes the callback appended to result.
 */
package com.lenovo.pay.mobile.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IApkCheckResultCallback;
import com.lenovo.pay.service.ServiceManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import example.GameActivity;
import stubs.server.PayPageServer;
import stubs.server.StubServer;

/** checkApkCanPay's check (009's ApkInstallChecker.checkApk) against the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallCheckerTest {
	StubServer server;
	Activity game;
	final StringBuilder result = new StringBuilder();
	/**
	 * Each call appends its code, so an expected "1" also proves the callback ran exactly once.
	 */
	final IApkCheckResultCallback callback = new IApkCheckResultCallback() {
		public void onResult(int code) {
			result.append(code);
		}
	};

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		// The installed packages below get this same version code, so the installed app matches
		// the version offered.
		PayPageServer.on(server).updateVersionCode = 6002050;
		LenovoIDApi.signIn("player@example.com");
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The checker and the update reply are kept for the process; each test starts afresh.
		ServiceManager.setSdkUpdateResponse(null);
		// The private static instance is nulled so getInstance builds a new checker for this
		// test's activity instead of returning one bound to an earlier test's.
		Field instance = ApkInstallChecker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void stop() {
		server.stop();
		LenovoIDApi.signOut();
	}

	static String dialogText(String id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The view is looked up by resource name through the dialog's own context and package.
		return ((TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id",
				dialog.getContext().getPackageName()))).getText().toString();
	}

	/** checkApk with no account app: update dialog, download, install intent; returns the intent. */
	Intent downloadAndInstall() throws Exception {
		ApkInstallChecker.getInstance(game).checkApk(callback);
		// The wait also requires the btn_close view, because the next step clicks it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier("btn_close", "id",
						game.getPackageName())) != null);
		assertEquals(game.getString(game.getResources().getIdentifier("com_lenovo_pay_update_tip_text", "string",
				game.getPackageName())), dialogText("txt_message"));
		ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier("btn_close", "id",
				game.getPackageName())).performClick();
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent it returns, so a later peek in the same test
		// sees only newer starts.
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void downloadsInstallsAndReportsTheInstalledAccountApp() throws Exception {
		Intent install = downloadAndInstall();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().startsWith(game.getExternalFilesDir(null).getPath()));
		// Exactly one request for the apk file shows the download ran once.
		assertEquals(1, server.requests("/download/lenovoid.apk").size());

		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		lsf.versionCode = 6002050;
		shadowOf(game.getPackageManager()).installPackage(lsf);
		// The ACTION_PACKAGE_ADDED broadcast with a package: URI reports the install that the
		// checker waits for.
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.lenovo.lsf")));
		waitFor(() -> result.length() > 0);
		assertEquals("1", result.toString());
	}

	@Test
	public void aCheckFromTheNextActivityRunsInIt() throws Exception {
		ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
		ApkInstallChecker.getInstance(first.get()).checkApk(callback);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The first activity is destroyed while its dialog is up. The check then made from game
		// must show its dialog on game's context, as the assertion checks.
		first.pause().stop().destroy();
		downloadAndInstall();
		assertSame(game, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void installTimesOutAfterTwentySeconds() throws Exception {
		downloadAndInstall();
		// Idling 21 seconds passes the twenty-second install wait, and the callback gets 0 once,
		// with no install ever reported.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals("0", result.toString());
	}

	@Test
	public void anInstalledAccountAppCanPay() throws Exception {
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		lsf.versionCode = 6002050;
		shadowOf(game.getPackageManager()).installPackage(lsf);
		// With the account app already installed at the offered version, the check answers 1 after
		// a single update info request.
		ApkInstallChecker.getInstance(game).checkApk(callback);
		waitFor(() -> result.length() > 0);
		assertEquals("1", result.toString());
		assertEquals(1, server.requests("mobile_sdk_update.xhtml").size());
	}
}
