/*
 * Tests CheckApkInstall.checkApkCanPay through checkAndConfirm. That helper starts a check from a
 * game activity, waits for a dialog with a close button and clicks it. results collects every code
 * passed to the callback, in order. start nulls the checker's static checkInstall field and the
 * cached apk update response, so each test begins as if the game were started anew. Tests then
 * broadcast an install, swap in a server with no pages, or idle the main looper past the install
 * wait.
 */
package com.lenovo.pay.mobile.updateapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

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

/** 004's account-app check: update dialog, download (UpgradeApk), install and its wait. */
@RunWith(RobolectricTestRunner.class)
public class CheckApkInstallTest {
	StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		// Registers the pay pages on this server; the second test replaces it with a bare one.
		PayPageServer.on(server);
		// 004's checker and update info afresh, as for a game started anew.
		java.lang.reflect.Field checker = com.lenovo.pay.mobile.updateapk.CheckApkInstall.class.getDeclaredField("checkInstall");
		checker.setAccessible(true);
		checker.set(null, null);
		com.lenovo.pay.service.ServiceManager.setApkUpdateResponse(null);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Keeping every code in order lets "[0, 1]" prove one timeout report followed by one success,
	 * with nothing more.
	 */
	final List<Integer> results = new ArrayList<Integer>();

	/** Checks from game and confirms the dialog it shows. */
	void checkAndConfirm(Activity game) throws Exception {
		// The helper ignores the check's own return value; all outcomes are read from results.
		CheckApkInstall.getInstance(game).checkApkCanPay(r -> results.add(r));
		int close = game.getResources().getIdentifier("btn_close", "id", game.getPackageName());
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(close) != null);
		ShadowDialog.getLatestDialog().findViewById(close).performClick();
	}

	@Test
	public void downloadsTheAccountAppAndReportsItsInstall() throws Exception {
		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		checkAndConfirm(game);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);

		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().startsWith(game.getExternalFilesDir(null).getPath()));
		assertEquals(1, server.requests("download/lenovoid.apk").size());
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		shadowOf(game.getPackageManager()).installPackage(lsf);
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.lenovo.lsf")));
		// Idling the main looper runs the work the install broadcast posts, so the callback has
		// fired before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1]", results.toString());
	}

	@Test
	public void aFailedUpdateInfoRequestReportsNotReady() throws Exception {
		server.stop();
		server = StubServer.start(); // no pages: the update info request fails
		// Even with the update info request failing, a dialog with a close button appears, and
		// confirming it reports 0.
		checkAndConfirm(Robolectric.buildActivity(GameActivity.class).setup().get());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[0]", results.toString());
	}

	@Test
	public void anInstallAfterATimedOutOneReportsOnlyItsSuccess() throws Exception {
		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		checkAndConfirm(game);
		// This wait takes the intent, so the second check's wait below is satisfied only by a new
		// start.
		waitFor(() -> shadowOf(game).getNextStartedActivity() != null);
		// 21 seconds pass the first install's wait, which reports 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		checkAndConfirm(game);
		waitFor(() -> shadowOf(game).getNextStartedActivity() != null);
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		shadowOf(game.getPackageManager()).installPackage(lsf);
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.lenovo.lsf")));
		// The second 21-second idle shows that a success is not followed by a late timeout report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals("[0, 1]", results.toString());
	}
}
