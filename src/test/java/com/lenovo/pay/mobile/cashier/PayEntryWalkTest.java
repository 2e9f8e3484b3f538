/*
 * Walks a user through the PayEntry cashier on a phone-sized screen with native graphics, tapping
 * screen positions and checking each screen by name with Screen.check. The one test sets up a
 * server with goods, four channels, card and recharge config and a charge record, starts PayEntry
 * and switches on an activity notice in the cached config before pay. It then goes from the notice
 * dialog through the card pages, the records, the recharge list, a recharge and finally a refused
 * V币 payment. tap idles the main looper after each touch, and dialog() remembers the last dialog
 * so each step waits for a new one.
 */
package com.lenovo.pay.mobile.cashier;

import static example.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.pay.flow.CashierStarter;
import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.mobile.ui.MyGridView;
import com.lenovo.pay.response.ActivityInfo;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import example.Screen;
import stubs.server.CashierServer;
import stubs.server.StubServer;

/** The PayEntry cashier on a 360 by 740 dp phone, followed by touch from where a game starts it. */
@RunWith(RobolectricTestRunner.class)
public class PayEntryWalkTest {
	StubServer stub;
	Activity game;
	View root;
	Dialog shown;

	@After
	public void stop() {
		stub.stop();
		LenovoIDApi.signOut();
		PayTask.answer = "6001";
		CashierSession.getInstance().setPaySuccess(false);
	}

	View view(View in, String idName) {
		return in.findViewById(game.getResources().getIdentifier(idName, "id", game.getPackageName()));
	}

	/** Touches view on the screen at, then runs the main looper past a list's tap delay. */
	void tap(View at, View view) throws Exception {
		Screen.tap(at, view);
		// One second of looper time gets past the list's tap delay, so item clicks have run before
		// the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(null);
	}

	/** Checks the screen, whose page spans the width the game gives the cashier. */
	void page(String name) throws Exception {
		Screen.check(root, name);
		ViewGroup cashier = (ViewGroup) ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0);
		// The message names the screen, so a width mismatch reports which page failed.
		assertEquals(name, cashier.getWidth(), cashier.getChildAt(0).getWidth());
	}

	/** The screen of the dialog shown last, waiting for one other than the one shown before. */
	View dialog() throws Exception {
		Dialog before = shown;
		// Compares with the dialog kept by the last call, so a dialog still showing from an
		// earlier step doesn't end the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		shown = ShadowDialog.getLatestDialog();
		return shown.getWindow().getDecorView();
	}

	/**
	 * The view's y position in its window, used to tell whether two cells sit on the same row.
	 */
	static int top(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}

	View gridItem(int type) {
		MyGridView grid = (MyGridView) view(root, "gridview_paytypelist");
		// Child i is taken as adapter item i, which holds while the grid shows from its first
		// item; a type not on screen fails the test with its number.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ChannelInfo) grid.getAdapter().getItem(i)).getType() == type) {
				return grid.getChildAt(i);
			}
		}
		throw new AssertionError("no channel " + type);
	}

	@Test
	@Config(qualifiers = Screen.PHONE)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void walkFromTheCashier() throws Exception {
		stub = StubServer.start();
		CashierServer server = new CashierServer().register(stub).addGoods(1, "金币", 600).addChannel(0, "V币")
				.addChannel(8, "支付宝").addChannel(10, "充值卡").addChannel(11, "游戏点卡");
		server.configList.put("shenzhoufu_pay_szx", "600#1000").put("dianka_num", "1").put("dianka_0", "JW#骏网卡")
				.put("deno_charge_array", "10:30:50").put("service_info", "客服电话 400-000-0000");
		server.chargeRecords.put(new JSONObject().put("orderId", "T9").put("payType", 8).put("rmbAmount", 1000)
				.put("successAmount", 1000).put("chargeStatus", 1).put("createDate", "2026-12-14 12:00:00"));
		LenovoIDApi.signIn("player@example.com");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		root = game.getWindow().getDecorView();
		PayEntry.start(game, 0, "app1");
		waitFor(() -> CashierSession.getInstance().isPaySuccess());
		// An activity notice in the config reply (the stand-in server sends none): the cashier pops it.
		ActivityInfo notice = CashierStarter.getCachedConfig().getActivityInfo();
		notice.enable();
		notice.setName("充值送V币");
		notice.setDescriptionCode("充值满10元");
		notice.setDescriptionType("送1元V币");
		notice.setDescriptionRegion("充值满10元送1元V币");
		// An end date of Long.MAX_VALUE and a system date of 1 keep the notice within its period.
		notice.setEndDate(Long.MAX_VALUE);
		notice.setSysDate(1);
		// The callback ignores results, since this walk checks screens and not codes.
		new PayEntry().pay(game, "appid=app1&waresid=1&quantity=1&exorderno=CP-1&price=600", new IPayResultCallback() {
			public void onPayResult(int resultCode, String signValue, String resultInfo) {
			}
		});
		waitFor(() -> !server.cpOrders.isEmpty());

		View notes = dialog();
		Screen.check(notes, "007_activity_dlg");
		tap(notes, view(notes, "know_btn"));
		page("007_cashier");

		tap(root, gridItem(10));
		page("007_chargecard_pay");
		tap(root, view(root, "goback_icon"));
		tap(root, gridItem(11));
		page("007_gamecard_pay");
		tap(root, view(root, "pay_btn"));
		tap(root, view(root, "goback_icon"));

		tap(root, view(root, "layout_userinfo"));
		// The records list fills after a server request, so the walk waits until it is shown
		// before checking the page.
		waitFor(() -> view(root, "xListView").isShown());
		page("007_records");
		tap(root, view(root, "buy_record_tv"));
		page("007_records_pay");
		tap(root, view(root, "charge_record_tv"));
		tap(root, view(view(root, "xListView"), "layout_record_detail"));
		page("007_record_detail");
		tap(root, view(root, "goback_icon"));
		tap(root, view(root, "goback_icon"));

		tap(root, view(root, "charge_text"));
		page("007_recharge");
		View channels = view(root, "listview");
		// Both cells of the first recharge row must have the same top, so the row lays its
		// channels out side by side.
		assertEquals("a row's channels side by side", top(view(channels, "rl_gridview_item")), top(view(channels, "rl_gridview_item2")));
		tap(root, view(channels, "rl_gridview_item"));
		page("007_charge_input");
		// Set just before the charge button, to the answer the recharge tests use, so this
		// recharge goes through and its result dialog opens.
		PayTask.answer = "9000";
		tap(root, view(root, "pay_charge_btn"));
		View done = dialog();
		Screen.check(done, "007_chargeinfo_dlg");
		tap(done, view(done, "dlg_sure"));

		tap(root, view(root, "vcoin_pay_btn"));
		View confirm = dialog();
		Screen.check(confirm, "007_confirm_dlg");
		// The balance is spent elsewhere meanwhile: the server refuses the payment.
		server.balance = 0;
		tap(confirm, view(confirm, "dlg_sure"));
		View refused = dialog();
		Screen.check(refused, "007_message_dlg");
	}
}
