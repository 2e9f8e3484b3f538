/*
 * Base for tests of the cashier pages PayController.start opens for a signed-in user, reusing
 * ControllerTestCase's server, host activity and the resets done around each test. startCashier
 * signs in user U9, builds the order with PayProxy's parser, starts a new controller with a
 * callback that appends the code to result, and waits until the controller's payView exists.
 * option finds an offered pay type in controller.payItems, waitForResult polls result, and the
 * text helpers flatten a dialog or view tree into its shown texts.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.plat.PayProxy;

import example.AuthPayControllerExample;
import example.PayControllerHostActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** 010's pages in the 002 cashier that PayController.start opens for a signed-in user. */
public abstract class CashierPagesTestCase extends ControllerTestCase {
	protected final StringBuilder result = new StringBuilder();
	protected PayController controller;

	@Override
	protected Class<? extends Activity> hostClass() {
		return PayControllerHostActivity.class;
	}

	/** The game's order: ware 7 at the given price (fen), as the game starts it through PayProxy. */
	protected void startCashier(String price) throws Exception {
		// The user id on the server and the one UserInfoManager holds are both U9, and both are
		// set before the controller starts.
		pay.userId = "U9";
		UserInfoManager.getInstance().setmIAppUserID("U9");
		LenovoIDApi.signIn("player@example.com");
		controller = new PayController();
		((PayControllerHostActivity) activity).controller = controller;
		// The host activity is given the controller before start runs, and the order string is
		// parsed into the map start takes.
		controller.start(activity, new PayProxy().parseUrlParamToMap(AuthPayControllerExample.order(pay, price)), new IPayResultCallback() {
			public void onPayResult(int code, String signValue, String info) {
				result.append(code);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return controller.payView != null;
			}
		});
	}

	/** The pay type the pricing offered, as the cashier keeps it. */
	protected PayAccountOptions option(int payAccount) {
		// payItems holds what the pricing offered; a pay type not among them fails the test with
		// its number.
		for (Object item : controller.payItems) {
			if (((PayAccountOptions) item).payAccount == payAccount) {
				return (PayAccountOptions) item;
			}
		}
		throw new AssertionError("no pay type " + payAccount);
	}

	protected void waitForResult() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result.length() > 0;
			}
		});
	}

	/** The texts the latest dialog shows, as [text] [text] ... */
	protected static String dialogTexts() {
		// Reads the latest dialog's whole window, so it fails if no dialog has been shown yet.
		Dialog dialog = ShadowDialog.getLatestDialog();
		StringBuilder out = new StringBuilder();
		AuthPayControllerExample.texts(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		AuthPayControllerExample.texts(view, out);
		return out.toString();
	}
}
