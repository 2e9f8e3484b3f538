/*
 * Runs ApkChargeManager and PaymentStarter on a ready cashier. openCashier starts
 * PayController.init for one order of 600 on goods 7, then waits until the balance check has been
 * requested and an item is selected. Helpers install the account app carrying the same signature
 * as the android package, with or without its account signed in. Others click dialog buttons by
 * resource name and read the dialog message. Outcomes come from broadcasts, started activities,
 * toasts, recorded server requests, and the result buffer that the init callback and the pay reply
 * handler both append to.
 */
package com.lenovo.pay.service.apkcharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Looping.waitFor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IPayResultCallback;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.SdkInitializer;
import com.lenovo.pay.service.message.request.PayRequest;
import com.lenovo.pay.service.message.response.PayResponse;
import com.lenovo.pay.service.message.parameter.PayInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.GameActivity;
import stubs.server.PayPageServer;
import stubs.server.StubServer;

/**
 * The branches of 009's charge (ApkChargeManager) and pay (PaymentStarter) on a cashier, against the
 * stand-ins; their runs from the game's entry are PayProxyInitTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkChargeManagerTest {
	static final String USER = "player@example.com";
	StubServer server;
	PayPageServer pages;
	Activity game;
	PayController cashier;
	/**
	 * The init callback appends bare codes, and the pay reply handler appends "paid " and a
	 * transaction id, so a test's expected string tells which path answered.
	 */
	final StringBuilder result = new StringBuilder();

	@Before
	public void openCashier() throws Exception {
		server = StubServer.start();
		pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		LenovoIDApi.signIn(USER);
		ServiceManager.setSdkUpdateResponse(null);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		Map<String, String> params = new HashMap<String, String>();
		// Each pair is split at "=", so "price=600" gives the key price with the value 600. A
		// value holding a further "=" would keep only the part before it.
		for (String pair : "appid=app1&cpprivatekey=key&exorderno=A1&price=600&quantity=1&waresid=7".split("&")) {
			params.put(pair.split("=")[0], pair.split("=")[1]);
		}
		cashier = new PayController();
		cashier.init(game, SdkInitializer.getCachedConfig(), params, new IPayResultCallback() {
			public void onPayResult(int code, String signValue, String info) {
				result.append(code);
			}
		});
		// Requiring both the balance request and a selected item means every test starts on a
		// fully loaded cashier.
		waitFor(() -> server.requests("mobile_check_balance.xhtml").size() > 0 && cashier.selectedItem != null);
	}

	@After
	public void stop() {
		server.stop();
		LenovoIDApi.signOut();
	}

	/** The account app, signed like the platform, with its account signed in. */
	public static void installAccountApp(Activity game) {
		installSignedOutAccountApp(game);
		// Adding the account makes the app count as signed in. The first test adds it later
		// instead, to play the app's login.
		shadowOf(AccountManager.get(game)).addAccount(new Account(USER, "com.lenovo.lsf.account"));
	}

	static void installSignedOutAccountApp(Activity game) {
		// The android package and the account app get the same signature. The test that installs
		// the app with a different one is sent to the download page instead.
		Signature platform = new Signature("0102");
		for (String name : new String[] { "android", "com.lenovo.lsf" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.versionCode = 6002046;
			info.signatures = new Signature[] { platform };
			shadowOf(game.getPackageManager()).installPackage(info);
		}
	}

	/**
	 * The message is read before the click, so it comes from the dialog as it was shown.
	 */
	static String clickDialog(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(dialog.getContext().getResources()
				.getIdentifier("txt_message", "id", dialog.getContext().getPackageName()))).getText().toString();
		dialog.findViewById(dialog.getContext().getResources().getIdentifier(button, "id",
				dialog.getContext().getPackageName())).performClick();
		return message;
	}

	@Test
	public void asksTheSignedOutAccountAppToLogInThenCharges() throws Exception {
		installSignedOutAccountApp(game);
		new ApkChargeManager(cashier).loadLoginInfo();
		waitFor(() -> !shadowOf(game.getApplication()).getBroadcastIntents().isEmpty());
		Intent login = shadowOf(game.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.lenovo.lsf.LenovoID_Login", login.getAction());
		assertEquals("com.lenovo.lsf", login.getPackage());
		assertEquals(USER, login.getStringExtra("username"));

		// The account app logs in; the next poll (every 2 s) sees its account.
		shadowOf(AccountManager.get(game)).addAccount(new Account(USER, "com.lenovo.lsf.account"));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		assertEquals("com.lenovo.lsf.account.VB_TYPE_CHOOSE", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
		// The latest event with this prefix must describe the order: the app id and ware id
		// together, and the price.
		String shown = example.Events.latest("GameCenterEvent/show_apk_charge_view ");
		assertTrue(shown, shown.contains("appid=app1, waresid=7,") && shown.contains(" price=600,")); // the event carries the order
	}

	@Test
	public void aLaterChargeLogsInAndChargesToo() throws Exception {
		installSignedOutAccountApp(game);
		Account account = new Account(USER, "com.lenovo.lsf.account");
		// Two rounds, each with a fresh manager. Broadcasts pile up across rounds, so the round
		// number is the count to wait for. Removing the account at the end of a round signs out
		// again, so the second manager must send its own login.
		for (int i = 1; i <= 2; i++) {
			final int logins = i;
			new ApkChargeManager(cashier).loadLoginInfo();
			waitFor(() -> shadowOf(game.getApplication()).getBroadcastIntents().size() == logins);
			shadowOf(AccountManager.get(game)).addAccount(account);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
			assertEquals("com.lenovo.lsf.account.VB_TYPE_CHOOSE", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
			AccountManager.get(game).removeAccountExplicitly(account);
		}
	}

	@Test
	public void loginTimesOutToTheOfflineTip() throws Exception {
		installSignedOutAccountApp(game);
		new ApkChargeManager(cashier).loadLoginInfo();
		waitFor(() -> !shadowOf(game.getApplication()).getBroadcastIntents().isEmpty());
		// Idling 26 seconds passes the login wait without any account appearing, which leaves the
		// offline tip as the dialog message.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(26));
		assertEquals(game.getString(game.getResources().getIdentifier("com_lenovo_pay_account_apk_offline_tip",
				"string", game.getPackageName())), dialogMessage());
	}

	@Test
	public void offersTheUpdateWhenNoAccountAppIsInstalled() throws Exception {
		// With no account app installed, the manager offers an update. Closing that dialog
		// downloads the file, whose name ends with the version and lenovoid.apk.
		new ApkChargeManager(cashier).loadLoginInfo();
		waitFor(() -> dialogMessage().length() > 0);
		clickDialog("btn_close");
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString().endsWith("6002046lenovoid.apk"));
	}

	@Test
	public void opensTheDownloadPageForAnAccountAppOfUnknownSignature() throws Exception {
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		lsf.versionCode = 6002046;
		lsf.signatures = new Signature[] { new Signature("0a0b") };
		shadowOf(game.getPackageManager()).installPackage(lsf);
		new ApkChargeManager(cashier).loadLoginInfo();
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		// A wrong signature opens a web address rather than downloading an apk.
		assertEquals("https://wallet.example", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void downloadsThePayPluginWhenItIsMissing() throws Exception {
		// loadPluginInfo takes the same offer, download and install path for the pay plugin, and
		// the file lands under the external files directory.
		new ApkChargeManager(cashier).loadPluginInfo();
		waitFor(() -> dialogMessage().length() > 0);
		clickDialog("btn_close");
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertTrue(shadowOf(game).peekNextStartedActivity().getData().getPath().startsWith(game.getExternalFilesDir(null).getPath()));
		assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("6002046lenovopayplugin.apk"));
	}

	/** PaymentStarter's pay of 600 with the account's St; the reply handler's callback is recorded. */
	void pay() {
		PayRequest request = new PayRequest();
		request.setAppID("app1");
		// The auth name comes from the St that PayInfo holds after sign-in. In the expired test it
		// is read after signOut.
		request.setAuthName(PayInfo.getInstance().st);
		request.setFee(600);
		request.setFeeID(7);
		request.setQuantity(1);
		request.setCpOrderID("A1");
		new PaymentStarter().startPayment(cashier, game, request, false, new ICallBack() {
			public void onCallBack(Object reply) {
				result.append("paid ").append(((PayResponse) reply).getTransactionId());
			}
		});
	}

	@Test
	public void payErrorsEndThePaymentByTheirCode() throws Exception {
		// The first failure, 331, must show the server's text and yield 1002. The second, 220 with
		// an empty text, must show some other message and yield 1001.
		pages.failNextPay(331, "order closed");
		pay();
		waitFor(() -> "order closed".equals(dialogMessage()));
		assertEquals("order closed", clickDialog("btn_close"));
		assertEquals("1002", result.toString());

		// Clearing the buffer lets the second check see only the second payment's code.
		result.setLength(0);
		pages.failNextPay(220, "");
		pay();
		// The wait needs a second pay request and a different message, since the first dialog's
		// "order closed" may still be the latest one.
		waitFor(() -> server.requests("mobile_pay.xhtml").size() > 1 && dialogMessage().length() > 0
				&& !"order closed".equals(dialogMessage()));
		clickDialog("btn_close");
		assertEquals("1001", result.toString());
	}

	String string(String name) {
		return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
	}

	@Test
	public void anExpiredSignInLogsInAgainAndAsksToRetry() throws Exception {
		// The test signs out before paying; the final check shows the expired answer signed the
		// user back in.
		LenovoIDApi.signOut();
		pages.failNextPay(2, "expired");
		pay();
		waitFor(() -> dialogMessage().length() > 0);
		assertEquals(string("com_lenovo_pay_error_account_expired_text"), clickDialog("btn_close"));
		waitFor(() -> string("com_lenovo_pay_retry_balancing_text").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(string("com_lenovo_pay_retry_balancing_text"), ShadowToast.getTextOfLatestToast());
		assertEquals(USER, LenovoIDApi.getUserName(game));
	}

	@Test
	public void expiredGoodsReloadTheCacheAndAskToRetry() throws Exception {
		// Counting cache requests beforehand lets the check prove exactly one reload.
		int caches = server.requests("mobile_cache.xhtml").size();
		pages.failNextPay(11, "");
		pay();
		waitFor(() -> string("com_lenovo_pay_retry_text").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(string("com_lenovo_pay_retry_text"), ShadowToast.getTextOfLatestToast());
		assertEquals(caches + 1, server.requests("mobile_cache.xhtml").size());
		// This path only shows a toast and never calls the reply handler, so the buffer stays
		// empty.
		assertEquals("", result.toString());
	}

	/**
	 * It returns "" when there is no dialog or no txt_message view, so waits can call it before
	 * any dialog exists.
	 */
	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog == null ? null : (TextView) dialog.findViewById(dialog.getContext().getResources()
				.getIdentifier("txt_message", "id", dialog.getContext().getPackageName()));
		return text == null ? "" : text.getText().toString();
	}
}
