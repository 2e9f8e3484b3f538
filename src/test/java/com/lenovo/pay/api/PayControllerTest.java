/*
 * Exercises PayController on the CashierTestCase activity: init with and without a config fetch,
 * the account-app check with its download and install, and the single-player path into
 * PayManagerActivity. It also covers how the cashier handles balance, cash, order resends and pay
 * reply codes. Most tests open the cashier through openCashier, which sets the account, inits,
 * starts the pay and waits for the balance. They then call payController.payHelper.pay(true) or
 * use the widgets, and read the outcome from toasts, dialog texts, the callback's result text and
 * the server's account. Dialog text checks rely on clickDialog returning the message of the dialog
 * it clicks.
 */
package com.lenovo.pay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.CashierTestCase;
import com.lenovo.pay.device.ResourceHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.CashierWidgets;


public class PayControllerTest extends CashierTestCase {
	/**
	 * The toast expected after a code-2 pay reply, both while signed in and after the
	 * expired-login dialog.
	 */
	static final String REFRESHED = "余额已刷新，请重新支付";

	/**
	 * Returns the controller so a test can call its payHelper without clicking. Balance and
	 * cashBalance are set before startPay, because the balance check made on start reads them.
	 */
	PayController openCashier(int balance, int cashBalance) throws Exception {
		pages.account(USER).balance = balance;
		pages.account(USER).cashBalance = cashBalance;
		PayController.initSdk(activity, "app1");
		PayController controller = new PayController();
		controller.startPay(activity, PARAMS, null, callback);
		waitForBalance();
		return controller;
	}

	@Test
	public void initFetchesTheConfigAndSingleInitWithoutLoginDoesNot() throws Exception {
		// With the flag false, the single init fetches no config; the full init then does, logs
		// the Init event and saves a rate of 10.
		PayController.initSingleSdk(activity, "app1", false);
		waitFor(null);
		assertEquals(0, server.requests("mobile_cache.xhtml").size());
		PayController.initSdk(activity, "app1");
		waitFor(() -> server.requests("mobile_cache.xhtml").size() > 0);
		waitFor(null);
		assertTrue(AnalyticsTracker.getInstance().events().toString().contains("GameCenterEvent/Init"));
		assertEquals("10", new ResourceHelper(activity).getValue("yingyongdou_rate", null));
	}

	void installAccountApp() {
		// Registers com.lenovo.lsf with no version code or signatures, which is enough for these
		// checks to count the account app as present.
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		shadowOf(activity.getPackageManager()).installPackage(lsf);
	}

	@Test
	public void checkApkCanPayDownloadsAndInstallsAMissingAccountAppThenPassesIt() throws Exception {
		List<Integer> results = new ArrayList<Integer>();
		PayController.checkApkCanPay(activity, r -> results.add(r));
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(
				activity.getResources().getIdentifier("btn_close", "id", activity.getPackageName())) != null);
		// With no account app installed the check asks to download it, and the btn_close click
		// leads into the download.
		assertEquals("Paying needs the current Lenovo ID app. Download it now?", clickDialog("btn_close"));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The install intent points at an APK written under the app's external files dir,
		// downloaded once from the server.
		assertTrue(shadowOf(activity).peekNextStartedActivity().getData().getPath().startsWith(activity.getExternalFilesDir(null).getPath()));
		assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
		assertEquals(1, server.requests("download/lenovoid.apk").size());
		installAccountApp();
		// The callback gets 1 only after the package-added broadcast.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.lenovo.lsf")));
		waitFor(null);
		assertEquals("[1]", results.toString());

		// Now that the app is installed, the check passes 1 again with no new download.
		PayController.checkApkCanPay(activity, r -> results.add(r));
		waitFor(null);
		assertEquals("[1, 1]", results.toString());
		assertEquals(1, server.requests("download/lenovoid.apk").size());
	}

	/** The game's single-player pay of ware 7 at 600 through 008's PayController: init, then pay. */
	static void paySinglePlayer(android.app.Activity game, String key, String order, IPayResultCallback callback) {
		// The flag is false here, as in the init test, so this init fetches no config.
		PayController.initSingleSdk(game, "app1", false);
		PayRequest request = new PayRequest();
		request.addParam("appid", "app1");
		request.addParam("waresid", 7);
		request.addParam("exorderno", order);
		request.addParam("price", 600);
		PayController.pay(game, key, request, callback);
	}

	@Test
	public void aSinglePlayerPayChecksTheAccountAppThenOpensThisCashierAndPays() throws Exception {
		pages.account(USER).balance = 600;
		installAccountApp();
		paySinglePlayer(activity, "gamekey", "A1", callback);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The single-player pay requests the SDK update page once before starting the cashier.
		assertEquals(1, server.requests("mobile_sdk_update.xhtml").size());

		PayManagerActivity cashier = Robolectric.buildActivity(PayManagerActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		waitFor(() -> server.requests("mobile_check_balance.xhtml").size() > 0);
		waitFor(null);
		// Pays straight through the helper; a balance of exactly 600 pays the 600 order and leaves
		// 0.
		cashier.payController.payHelper.pay(true);
		waitFor(resultCame());
		assertEquals("1001 A1&1001 app1&7&A1", result.toString());
		assertEquals(0, pages.account(USER).balance);
		assertTrue(cashier.isFinishing());
	}

	@Test
	public void aSinglePlayerPayWhoseAccountAppIsNotInstalledEndsAsFailed() throws Exception {
		paySinglePlayer(activity, "gamekey", "A1", callback);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(
				activity.getResources().getIdentifier("btn_close", "id", activity.getPackageName())) != null);
		clickDialog("btn_close");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// Twenty seconds of main-looper time pass so delayed work can run; the failure then
		// carries null for both sign and info.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		waitFor(resultCame());
		assertEquals("1002 null null", result.toString());
	}

	@Test
	public void signsInThenOpensTheCashierAndSendsTheOrder() throws Exception {
		// Signed out first, so opening the cashier must sign in again before account_text can show
		// the user.
		LenovoIDApi.signOut();
		openCashier(0, 0);
		assertEquals("Gem", text("goods_item_name"));
		assertEquals("60", text("goods_order_price"));
		assertEquals("(6元)", text("goods_order_rmb"));
		assertEquals(USER, text("account_text"));
		// With a balance of 0 the cashier shows btn_charge where a funded account shows btn_pay.
		assertEquals(Arrays.asList("goods_item_name", "goods_order_price", "goods_order_rmb", "account_text", "balance_text",
				"btn_charge"), CashierWidgets.shown(activity));
		assertEquals(1, pages.orderCount("A1"));
	}

	@Test
	public void aStrayPercentInAValueStillOpensTheCashier() throws Exception {
		PayController.initSdk(activity, "app1");
		// 50% is not a valid percent escape, yet the params still parse and one order is created.
		new PayController().startPay(activity, PARAMS + "&cpprivateinfo=50%", null, callback);
		waitForBalance();
		assertEquals(1, pages.orderCount("A1"));
	}

	@Test
	public void aFailedOrderIsSentAgainTwiceThreeSecondsApart() throws Exception {
		pages.failOrders(5);
		openCashier(0, 0);
		// Four 3-second steps make 12 seconds with 5 failures queued. The order is still sent only
		// 3 times: the first try plus two resends.
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			waitFor(null);
		}
		assertEquals(3, pages.orderCount("A1"));
	}

	@Test
	public void paysWithBalanceAndCashWhileTheCashBoxIsTicked() throws Exception {
		// A balance of 300 plus 400 cash covers 600 only while the cash box is ticked, so
		// unticking shows btn_charge and ticking shows btn_pay again.
		openCashier(300, 400);
		CheckBox cash = (CheckBox) view("checkBalance");
		assertTrue(cash.isChecked());
		cash.setChecked(false);
		assertEquals(View.VISIBLE, view("btn_charge").getVisibility());
		cash.setChecked(true);
		assertEquals(View.VISIBLE, view("btn_pay").getVisibility());
		Thread.sleep(1000); // the cashier drops a click within a second of the last one
		view("btn_pay").performClick();
		waitFor(resultCame());
		assertEquals("1001 A1&1001 app1&7&A1", result.toString());
		// Cash is spent first: 400 cash plus 200 of the balance makes 600, leaving a balance of
		// 100 and no cash.
		assertEquals(100, pages.account(USER).balance);
		assertEquals(0, pages.account(USER).cashBalance);
	}

	@Test
	public void payReplyCodesThatKeepTheCashierOpenThenOneThatFails() throws Exception {
		PayController controller = openCashier(600, 0);
		// Code 11 makes the cashier fetch the config and check the balance again, then show a
		// toast, with no result sent to the game.
		pages.failNextPay(11, "goods changed");
		int configs = server.requests("mobile_cache.xhtml").size();
		int checks = server.requests("mobile_check_balance.xhtml").size();
		controller.payHelper.pay(true);
		waitFor(() -> server.requests("mobile_cache.xhtml").size() > configs
				&& server.requests("mobile_check_balance.xhtml").size() > checks);
		waitFor(null);
		assertEquals("商品信息已更新，请重新支付", ShadowToast.getTextOfLatestToast());

		// Code 2 while still signed in only refreshes and shows REFRESHED; the reset clears the
		// toast so the later wait sees a new one.
		pages.failNextPay(2, "session expired");
		controller.payHelper.pay(true);
		waitFor(() -> REFRESHED.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(REFRESHED, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		// Code 5 shows the server's message and keeps the cashier open, with no result yet.
		pages.failNextPay(5, "server busy");
		controller.payHelper.pay(true);
		waitFor(null);
		assertEquals("server busy", clickDialog("btn_close"));
		assertEquals("", result.toString());

		// Code 2 after signing out shows the expired-login dialog first, then the refreshed toast.
		LenovoIDApi.signOut();
		pages.failNextPay(2, "session expired");
		controller.payHelper.pay(true);
		waitFor(null);
		assertEquals("登录已过期，请重新登录", clickDialog("btn_close"));
		waitFor(() -> REFRESHED.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(REFRESHED, ShadowToast.getTextOfLatestToast());

		// Code 331 shows its message and ends the pay with 1002; the balance stays at 600.
		pages.failNextPay(331, "order closed");
		controller.payHelper.pay(true);
		waitFor(null);
		assertEquals("order closed", clickDialog("btn_close"));
		assertEquals("1002 A1&1002 app1&7&A1", result.toString());
		assertEquals(600, pages.account(USER).balance);
	}

	@Test
	public void anOrderPaidAlreadyEndsAsSuccess() throws Exception {
		PayController controller = openCashier(600, 0);
		// Code 220 counts as already paid, so after the dialog the game gets 1001.
		pages.failNextPay(220, "");
		controller.payHelper.pay(true);
		waitFor(null);
		assertEquals("订单已支付完成", clickDialog("btn_close"));
		assertEquals("1001 A1&1001 app1&7&A1", result.toString());
	}

	@Test
	public void tooLittleMoneyOffersTheCharge() throws Exception {
		PayController controller = openCashier(100, 0);
		// 100 is short of 600, so no pay request is sent; confirming the dialog starts an APK
		// install because no account app is installed here.
		controller.payHelper.pay(true);
		assertEquals("余额不足，请先充值", clickDialog("btn_confirm"));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(0, server.requests("mobile_pay.xhtml").size());
	}

	@Test
	public void backKeyAsksFirstThenCancelsThePay() throws Exception {
		PayController controller = openCashier(0, 0);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// true means the cashier consumed the back key. The dialog's btn_cancel keeps the cashier
		// open with no result but logs the cancel event.
		assertTrue(controller.dispatchKeyEvent(KeyEvent.KEYCODE_BACK, back));
		assertEquals("确定要放弃支付吗？", clickDialog("btn_cancel"));
		assertEquals("", result.toString());
		String cancel = example.Events.latest("GameCenterEvent/cashier_click_cancel_exit ");
		assertTrue(cancel, cancel.contains("appid=app1, waresid=7,")); // the event carries the order
		controller.dispatchKeyEvent(KeyEvent.KEYCODE_BACK, back);
		// A second back press followed by btn_confirm ends the pay with 1003 and finishes the
		// activity.
		clickDialog("btn_confirm");
		assertEquals("1003 A1&1003 app1&7&A1", result.toString());
		assertTrue(activity.isFinishing());
	}
}
