/*
 * Tests LenovoPayApi.checkApkCanPay and singleInit against a StubServer: the account app's update
 * dialog, the download of its package, the install intent and the wait for the package to be
 * added. Setup clears ApkInstallChecker's static instance and the cached config, so each test
 * starts like a fresh game. downloadFromTheUpdateDialog starts a check and hands over to
 * tapDownload, which clicks the dialog and returns the activity intent the download ends with.
 * Tests then send a package-added broadcast, let the looper run past the wait, or check what a
 * failed download shows. The callback is expected to get 1 after an install and 0 after a timeout.
 */
package com.lenovo.pay.mobile.apkupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import example.GameActivity;
import stubs.server.PayPageServer;
import stubs.server.StubServer;

/** LenovoPayApi.checkApkCanPay: the account app's update dialog, download, install and its wait. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallCheckerTest {
	StubServer server;
	PayPageServer pages;
	Activity game;
	final List<Integer> results = new ArrayList<Integer>();

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		pages = PayPageServer.on(server);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// A new checker and update info for each test, as for a game started afresh.
		java.lang.reflect.Field instance = ApkInstallChecker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		com.lenovo.pay.service.PayService.setCachedConfig(null);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Answers the update dialog and returns the install intent the download ends with. */
	Intent downloadFromTheUpdateDialog() throws Exception {
		LenovoPayApi.checkApkCanPay(game, r -> results.add(r));
		return tapDownload();
	}

	/** Taps download in the update dialog that is showing and returns the install intent the download ends with. */
	Intent tapDownload() throws Exception {
		int close = game.getResources().getIdentifier("btn_close", "id", game.getPackageName());
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(close) != null);
		// In this dialog, the view with id btn_close is the one that starts the download.
		ShadowDialog.getLatestDialog().findViewById(close).performClick();
		// The download completes off the test's thread, so the test polls until an activity start
		// has been recorded.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void downloadsInstallsAndWaitsForTheAccountApp() throws Exception {
		Intent install = downloadFromTheUpdateDialog();
		// The install intent carries the package-archive MIME type and points to
		// 6002046lenovoid.apk under the game's external files directory. The server sees exactly
		// one download request.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("6002046lenovoid.apk"));
		assertTrue(install.getData().getPath().startsWith(game.getExternalFilesDir(null).getPath()));
		assertEquals(1, server.requests("download/lenovoid.apk").size());

		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		shadowOf(game.getPackageManager()).installPackage(lsf);
		// After installing the package, the test also sends PACKAGE_ADDED with the package URI
		// before it expects the callback to get 1.
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.lenovo.lsf")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1]", results.toString());
	}

	@Test
	public void aCheckFromTheNextActivityShowsItsDialogThereOnceTheFirstIsGone() throws Exception {
		org.robolectric.android.controller.ActivityController<GameActivity> first =
				Robolectric.buildActivity(GameActivity.class).setup();
		LenovoPayApi.checkApkCanPay(first.get(), r -> { });
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().dismiss();
		// The first activity is paused, stopped and destroyed after its dialog is dismissed. The
		// second check must therefore build its dialog on the new game activity.
		first.pause().stop().destroy();

		LenovoPayApi.checkApkCanPay(game, r -> { });
		// The dialog's context wraps the activity, so its base context is what is compared.
		assertEquals(game, ((android.content.ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void aFailedDownloadSaysSoAndInstallsNothing() throws Exception {
		// downloadMissing makes the download fail. The dialog is expected to show the download
		// error text, no install to start and no result to be reported.
		pages.downloadMissing = true;
		LenovoPayApi.checkApkCanPay(game, r -> results.add(r));
		int close = game.getResources().getIdentifier("btn_close", "id", game.getPackageName());
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(close) != null);
		ShadowDialog.getLatestDialog().findViewById(close).performClick();
		// After the click, the test waits for the dialog to be showing again with its error
		// message.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(close) != null && ShadowDialog.getLatestDialog().isShowing());
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(
				game.getResources().getIdentifier("txt_message", "id", game.getPackageName()));
		assertEquals(game.getString(game.getResources().getIdentifier("com_lenovo_pay_error_download_idapk_text",
				"string", game.getPackageName())), message.getText().toString());
		assertEquals(null, shadowOf(game).peekNextStartedActivity());
		assertEquals("[]", results.toString());
	}

	@Test
	public void theInstallWaitTimesOutAfterTwentySeconds() throws Exception {
		downloadFromTheUpdateDialog();
		// 21 s of looper time passes the 20 s install wait with no package added, so the check
		// answers 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals("[0]", results.toString());
	}

	@Test
	public void singleInitSignsNobodyInAndPaysOnlyOnceTheAccountAppIsThere() throws Exception {
		// singleInit with false is expected to send no request to mobile_cache.xhtml.
		LenovoPayApi.singleInit(game, "app1", false);
		assertEquals(0, server.requests("mobile_cache.xhtml").size());

		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		shadowOf(game.getPackageManager()).installPackage(lsf);
		com.lenovo.pay.api.PayRequest request = new com.lenovo.pay.api.PayRequest();
		request.addParam("waresid", 7);
		LenovoPayApi.pay(game, "key", request, (code, sign, info) -> { });
		// Right after pay, no activity has started yet. The test then waits until one has, expects
		// one SDK update request, and expects PayManagerActivity to be the activity started.
		assertEquals(null, shadowOf(game).peekNextStartedActivity());
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals(1, server.requests("mobile_sdk_update.xhtml").size());
		assertEquals("com.lenovo.pay.api.PayManagerActivity",
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSinglePayWhoseAccountAppNeverInstallsEndsAsFailed() throws Exception {
		LenovoPayApi.singleInit(game, "app1", false);
		// With no account app installed, pay brings up the update dialog. After the download, the
		// 20 s wait runs out and the pay callback gets 1002.
		LenovoPayApi.pay(game, "key", new com.lenovo.pay.api.PayRequest(), (code, sign, info) -> results.add(code));
		tapDownload();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals("[1002]", results.toString());
	}
}
