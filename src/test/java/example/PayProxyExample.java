/*
 * Runs the SDK's proxy init, apk check, real-name query and one pay against a PayPageServer. The
 * server holds goods, a balance of 1000 for the signed-in quick-login user, and plugin info with
 * forceRealAuth true. After each step the test idles the main looper, then prints what it yields:
 * LsfConfig's state, the latest toast and dialog, the callbacks and the server balance. It asserts
 * nothing; the finally block stops the server and signs out.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IApkCheckResultCallback;
import com.lenovo.pay.api.LenovoPayApi;
import com.lenovo.pay.api.PAuthResult;
import com.lenovo.pay.api.PayProxy;
import com.lenovo.pay.mobile.update.ApkInstallChecker;
import com.lenovo.pay.mobile.update.LsfConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PayPageServer;
import stubs.server.StubServer;

/**
 * 009's flavour: the game (with the meta-data lenovo.open.appid in its manifest) inits with its app
 * id, which loads the pay plugin info, signs in and runs the real-name check; then it checks that
 * the account app can pay, asks for the real-name state itself, and pays an order from its balance.
 */
@RunWith(RobolectricTestRunner.class)
public class PayProxyExample {
	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		PayPageServer pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		pages.account(LenovoIDApi.quickLoginUser).balance = 1000;
		// Plugin info for the package com.lenovo.lsf, "3" and a JSON config; the line after the
		// init prints what LsfConfig then holds.
		pages.setPlugin("com.lenovo.lsf", "3", new JSONObject().put("forceRealAuth", true));
		LenovoIDApi.signIn(LenovoIDApi.quickLoginUser);
		try {
			Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
			Bundle metaData = new Bundle();
			metaData.putString("lenovo.open.appid", "app1");
			// Robolectric's package manager hands out the mutable package info, so the game's
			// metaData now carries lenovo.open.appid as a manifest entry would, and it is in place
			// before initWithAppId runs.
			shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
					.applicationInfo.metaData = metaData;

			PayProxy.initWithAppId(game, "app1");
			// idle(50) gives background threads about 1 s.
			idle(50);
			System.out.println("plugin package: " + LsfConfig.getInstance().getPackageName()
					+ ", real-name checked: " + LsfConfig.getInstance().isRealAuthChecked());
			// getTextOfLatestToast gives null when no toast has been shown.
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

			ApkInstallChecker.getInstance(game).checkApk(new IApkCheckResultCallback() {
				public void onResult(int result) {
					System.out.println("checkApk: " + result);
				}
			});
			idle(50);
			// The dialog shown last is read after the check, so if the check shows none, this is
			// an earlier dialog or null, and the cast line throws.
			Dialog dialog = ShadowDialog.getLatestDialog();
			System.out.println("dialog: " + ((TextView) dialog.findViewById(game.getResources()
					.getIdentifier("txt_message", "id", game.getPackageName()))).getText());

			// The st for the realm cashier.lenovomm.com goes to doCheckRealAuth with the same
			// realm; its callback only prints, and nothing waits for it before the pay.
			String st = LenovoIDApi.getStData(game, "cashier.lenovomm.com", false);
			LenovoPayApi.doCheckRealAuth(game, st, "cashier.lenovomm.com", new PAuthResult() {
				public void onFinished(boolean success, String result) {
					System.out.println("doCheckRealAuth: " + success + " " + result);
				}
			});

			// The cashier activity comes from LenovoPayApiExample.pay with order number A1, and
			// that class's texts and id helpers are reused below.
			Activity cashier = LenovoPayApiExample.pay(game, "A1"); // 009's PaymentStarter pays it
			System.out.println("cashier: " + LenovoPayApiExample.texts(cashier, "goods_item_name", "account_text", "balance_text"));
			cashier.findViewById(LenovoPayApiExample.id(cashier, "btn_pay")).performClick();
			idle(30);
			// Read after idle(30) from the same account entry that was set to 1000 above.
			System.out.println("server balance after the pay: " + pages.account(LenovoIDApi.quickLoginUser).balance);
		} finally {
			server.stop();
			LenovoIDApi.signOut();
		}
	}

	/**
	 * Sleeps 20 ms a round, so idle(50) is about 1 s.
	 */
	static void idle(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
