/*
 * Base for cashier tests. Each test gets a new server with PayPageServer pages listing five
 * channels, and the static singletons the cashier reads are reset so no account, balance or init
 * state carries over. openCashier starts VBTypeChooseActivity with the charge intent and runs the
 * main looper until init data has finished. Helpers then find views by resource name, click
 * channels, install packages and read the reply. The static pay callback writes into
 * callbackResult so tests can assert on it.
 */
package com.lenovo.lsf.pay.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lenovo.lsf.pay.userdata.MyApplication;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.pay.service.message.parameter.OverLimitInfo;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.PayPageServer;
import stubs.server.StubServer;

/** The account app's cashier against the pay server stand-in, opened as 008's ChargeController opens it. */
@RunWith(RobolectricTestRunner.class)
public abstract class CashierAppTestCase {
	protected static final String USER = "u1";
	/**
	 * Gives ST-realm-u1 for USER u1; chargeIntent sends it as st.
	 */
	protected static final String ST = "ST-realm-" + USER;
	protected StubServer server;
	protected PayPageServer pages;
	/**
	 * Filled by the pay callback as the boolean, a space and the result: success false with result
	 * r gives "false r".
	 */
	protected final StringBuilder callbackResult = new StringBuilder();

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		pages = PayPageServer.on(server);
		// The cashier is given these five channel types, in this order; chooseChannel finds one by
		// its type.
		pages.charges.cashier(new int[] { 8, 7, 28, 10, 27 }, "notice", "tip");
		// Reset to false so openCashier waits for this test's init, not one left over from an
		// earlier test.
		MyApplication.getInstance().setInifDataFinish(false);
		UserInfoManager.getInstance().accountName = null;
		UserInfoManager.getInstance().mSt = null;
		UserInfoManager.getInstance().balance = 0;
		// These singletons outlive each test, so accountName, mSt, balance and the over-limit data
		// are cleared here.
		OverLimitInfo.getInstance().update(null);
		// Fixed answers that PayTask and PayecoPluginLoadingActivity give in the tests that reach
		// them.
		PayTask.answer = "6001";
		PayecoPluginLoadingActivity.answer = "W101";
		// The callback is set on the class, so it is set again before each test to write into this
		// test's callbackResult.
		VBTypeChooseActivity.setCallback(new com.lenovo.lsf.pay.OnPayCallback() {
			public void onFinished(boolean success, int code, String result) {
				callbackResult.append(success).append(' ').append(result);
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The intent of 008's ChargeController.startCharging, for a game order of 600 with needCharge missing. */
	protected static Intent chargeIntent(int needCharge, String sdkExtra) throws Exception {
		// fee is 600 and balance is 600 minus needCharge; for example, needCharge 100 gives
		// balance 500.
		JSONObject params = new JSONObject().put("appId", "app1").put("appKey", "").put("cpOrderID", "A1")
				.put("st", ST).put("stEncrptKey", "").put("fee", 600).put("needCharge", needCharge)
				.put("balance", 600 - needCharge).put("accountName", USER).put("orderDesc", "Gem");
		Intent intent = new Intent("com.lenovo.lsf.account.VB_TYPE_CHOOSE");
		intent.setPackage("com.lenovo.lsf");
		intent.putExtra("charge_params", params.toString());
		// sdkExtra names a boolean extra set to true; openCashier(int) uses
		// charge_from_game_sdk_new.
		intent.putExtra(sdkExtra, true);
		intent.putExtra("current_account", USER);
		return intent;
	}

	/** Opens the cashier from the charge intent and waits until it shows its channels. */
	protected VBTypeChooseActivity openCashier(int needCharge, String sdkExtra) throws Exception {
		final ActivityController<VBTypeChooseActivity> controller = Robolectric.buildActivity(
				VBTypeChooseActivity.class, chargeIntent(needCharge, sdkExtra)).setup();
		// Returns only after isGetInifDataFinish turns true, which startServer reset to false.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MyApplication.getInstance().isGetInifDataFinish();
			}
		});
		return controller.get();
	}

	protected VBTypeChooseActivity openCashier(int needCharge) throws Exception {
		return openCashier(needCharge, "charge_from_game_sdk_new");
	}

	/** Runs the main looper until done. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		example.Looping.waitFor(done);
	}

	/**
	 * finished and started are conditions for waitFor. started turns true once the activity has
	 * started another activity that peekNextStartedActivity can see.
	 */
	protected static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	protected static Callable<Boolean> started(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		};
	}

	/** Clicks the channel of the given type in the cashier's list. */
	protected static void chooseChannel(VBTypeChooseActivity cashier, int type) {
		ListView list = (ListView) view(cashier, "list_charge_type");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter items are maps, and their type must equal an Integer, so a Long or a String
			// with the same number never matches.
			if (Integer.valueOf(type).equals(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("type"))) {
				// i is passed as both the position and the id.
				list.performItemClick(list, i, i);
				return;
			}
		}
		// A type missing from the list fails the test with that type's number.
		throw new AssertionError("no channel " + type);
	}

	protected static android.view.View view(Activity activity, String id) {
		// Ids are looked up by name at run time in the activity's own package.
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	protected static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/** Installs another app (WeChat, Alipay) in Robolectric's package manager. */
	protected static void install(Activity activity, String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		// For the rest of the test, the activity's package manager reports this package as
		// installed.
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** The cashier's reply to its sender: RESULT_OK with charge_result. */
	protected static String reply(Activity cashier) {
		// RESULT_OK is asserted first, so any other result fails before the extra is read.
		assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
		return shadowOf(cashier).getResultIntent().getStringExtra("charge_result");
	}

	/**
	 * Subclasses calling assertEquals with ints get this Object form, which boxes both values and
	 * compares them with equals.
	 */
	static void assertEquals(Object expected, Object actual) {
		org.junit.Assert.assertEquals(expected, actual);
	}
}
