package com.lenovo.pay.install;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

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

/** 006's account-app check: update dialog, download (ApkDownloader), install and its wait. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallCheckerTest {
	StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		PayPageServer.on(server);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void downloadsTheAccountAppAndReportsItsInstall() throws Exception {
		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		List<Integer> results = new ArrayList<Integer>();
		ApkInstallChecker.getInstance(game).check(r -> results.add(r));
		int close = game.getResources().getIdentifier("btn_close", "id", game.getPackageName());
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(close) != null);
		ShadowDialog.getLatestDialog().findViewById(close).performClick();
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);

		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(1, server.requests("download/lenovoid.apk").size());
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		shadowOf(game.getPackageManager()).installPackage(lsf);
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.lenovo.lsf")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1]", results.toString());
	}
}
