/*
 * Walks the cashier screens on a phone-sized, natively drawn screen, touching a control only when
 * it is at least 48 dp high and checking each screen with Screen.check. To catch progress dialogs
 * before they close, tapToProgress first occupies the server with a /hold request that waits on
 * the release latch, then taps, checks the dialog and opens the latch; stop also opens it so the
 * server can shut down. The walk runs PayProxy init, the first cashier, its charge, update,
 * download and exit dialogs, then a second cashier started through PayController that pays.
 */
package com.lenovo.pay.api;

import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.service.ServiceManager;

import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import example.GameActivity;
import example.Screen;
import stubs.server.PayPageServer;
import stubs.server.StubServer;

/** The LenovoPayApi flavour's screens on a phone, followed by touch from the game's pay call. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screen.PHONE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LenovoPayApiWalkTest {
	static final String USER = "player@example.com";
	StubServer server;
	PayPageServer pages;
	Activity game;
	final IPayResultCallback callback = (code, sign, info) -> { };
	/**
	 * Starts open, with count zero, so a /hold request made outside tapToProgress returns at once;
	 * volatile because the server thread reads the field.
	 */
	volatile CountDownLatch release = new CountDownLatch(0);

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		pages.account(USER).balance = 300;
		pages.account(USER).cashBalance = 400;
		server.route("/hold", exchange -> {
			try {
				// Waits at most 20 seconds and then replies anyway, so a missed countDown cannot
				// hold the server for good.
				release.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			StubServer.reply(exchange, 200, "");
		});
		LenovoIDApi.signIn(USER);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void stop() {
		release.countDown();
		server.stop();
		LenovoIDApi.signOut();
	}

	static View view(View root, String id) {
		return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
	}

	/** Touches the control named id on root; fails when it is less than a finger (48 dp) high. */
	static void touch(View root, String id) {
		View control = view(root, id);
		// 48 dp in pixels is 48 times the density, so at density 2 a control must be at least 96
		// px high.
		if (control.getHeight() < 48 * control.getResources().getDisplayMetrics().density) {
			throw new AssertionError(id + " is " + control.getHeight() + " px high, too low to touch");
		}
		Screen.tap(root, control);
	}

	/** Waits for a dialog other than before to show, and checks it as name. */
	static Dialog dialog(Dialog before, String name) throws Exception {
		// Waits for a new dialog that is both showing and attached, so its window can be drawn and
		// checked.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().getWindow().getDecorView().isAttachedToWindow());
		Screen.check(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Taps the view named id on root while the server answers nothing (its one thread waits on
	 * /hold), so the progress dialog the tap opens stays up; checks that dialog as name.
	 */
	Dialog tapToProgress(View root, String id, String name) throws Exception {
		// Counted before the request starts, so the wait below knows when this request has
		// arrived.
		int holds = server.requests("hold").size();
		release = new CountDownLatch(1);
		// The request runs on its own thread because it blocks until release is opened.
		new Thread(() -> {
			try {
				new URL(server.baseUrl() + "hold").openStream().close();
			} catch (java.io.IOException e) {
				// the server stopped first
			}
		}).start();
		waitFor(() -> server.requests("hold").size() > holds);
		Dialog before = ShadowDialog.getLatestDialog();
		Thread.sleep(1000); // the cashiers drop a click within a second of the last one
		touch(root, id);
		Dialog progress = dialog(before, name);
		// Opened only after the check, so the server answers again once the progress dialog has
		// been seen.
		release.countDown();
		return progress;
	}

	/**
	 * 005's cashier on 009's init, off Wi-Fi: the cash box, charge, the account app's update
	 * dialog, its download, the exit dialog; then 008's cashier and its pay.
	 */
	@Test
	public void walk() throws Exception {
		java.lang.reflect.Field singleInitMode = LenovoPayApi.class.getDeclaredField("singleInitMode");
		singleInitMode.setAccessible(true);
		singleInitMode.set(null, false);
		ServiceManager.setSdkUpdateResponse(null);
		PayProxyInitTest.putMetaData(game, "lenovo.open.appid", "app1");
		PayProxy.initWithAppId(game, "app1");
		// Init is done once the channel list has been saved to preferences.
		waitFor(() -> new PreferencesHelper(game).getString("ChannelList", "").length() > 0);
		Activity cashier = LenovoPayApiTest.pay(game, server, LenovoPayApiTest.appKey(), "A1", 7, callback);
		// The cashier is put on a connected mobile network, not Wi-Fi, before its screens are
		// checked.
		shadowOf((ConnectivityManager) cashier.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		View root = cashier.getWindow().getDecorView();
		Screen.check(root, "005-cashier");
		// The unticked cash box is checked as its own screen after pending replies are handled.
		touch(root, "checkBalance");
		waitFor(null);
		Screen.check(root, "005-cashier-unticked");
		// Tapping charge shows a checking progress dialog; the next new dialog after it must be
		// the update dialog.
		View update = dialog(tapToProgress(root, "btn_charge", "005-checking"), "005-update").getWindow().getDecorView();
		tapToProgress(update, "btn_close", "005-download");
		waitFor(null);

		Dialog download = ShadowDialog.getLatestDialog();
		// Back on the cashier while the download dialog is up must raise the exit dialog.
		cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		View exit = dialog(download, "005-exit").getWindow().getDecorView();
		touch(exit, "btn_confirm");

		// 008's cashier (the intent carries pay_controller) pays from the balance and the cash.
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		// With the account app's package installed, the second pay goes on without the download
		// dialog.
		shadowOf(game.getPackageManager()).installPackage(lsf);
		PayControllerTest.paySinglePlayer(game, LenovoPayApiTest.appKey(), "A2", callback);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		// Counted before the cashier activity is built, so the wait ends on that cashier's own
		// balance check.
		int balances = server.requests("mobile_check_balance.xhtml").size();
		Activity cashier8 = Robolectric.buildActivity(PayManagerActivity.class, shadowOf(game).getNextStartedActivity())
				.setup().get();
		waitFor(() -> server.requests("mobile_check_balance.xhtml").size() > balances);
		waitFor(null);
		View root8 = cashier8.getWindow().getDecorView();
		Screen.check(root8, "008-cashier");
		tapToProgress(root8, "btn_pay", "008-paying");
		// A balance of 300 and cash of 400 together cover the price of 600, and the cashier
		// finishes.
		waitFor(cashier8::isFinishing);
	}
}
