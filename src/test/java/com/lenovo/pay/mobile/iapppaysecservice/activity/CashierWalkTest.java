/*
 * Walks a phone-sized cashier with native graphics, screen by screen, handing each screen's root
 * view to Screen.check under a name. From the cashier it picks a second fee tier, switches to the
 * top-up grid, trips the tips dialog and the phone card, and holds a server reply back so the
 * channel list's progress dialog can be seen. It then opens the account centre and its records,
 * and ends with the back key on a fresh PayManagerActivity and on the cashier. The helpers idle
 * the main looper before reading a dialog or a newly started screen.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.mpay.ifmgr.PassportFixture;
import com.lenovo.mpay.ifmgr.PayManagerActivity;
import com.lenovo.pay.mobile.protocol.schema.FeeInfo;
import com.lenovo.plat.PayProxy;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import example.Screen;

/** 001's cashier on a phone, followed by touch from where the game opens it. */
public class CashierWalkTest extends PassportFixture {
	@Test
	@Config(qualifiers = Screen.PHONE)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void everyScreenWithinThreeTouchesShowsItsControls() throws Exception {
		passport.config.put("shenzhoufu_pay_szx", "1000#3000");
		passport.config.put("charge_input_deno_array", "10:30:100");
		passport.chargeList.getJSONObject(3).put("feeRate", "100"); // PayEco refuses: the tips dialog
		PayHubActivity hub = openCashier(1000);
		Screen.check(root(hub), "cashier");
		FeeInfo tier = new FeeInfo(); // a second price: the fee picker offers both
		tier.feeType = 2;
		tier.amount = 200;
		tier.tips = "2元";
		PayProxy.mPayActivity.mPricingMessageResponse.getFeeInfoList().add(tier);
		// The cashier goes through pause and resume after the tier is added and before the picker
		// opens.
		cashier.pause().resume();
		tap(hub, "Spinner_fee_list");
		Dialog fees = ShadowDialog.getLatestDialog();
		Screen.tap(root(fees), ((AlertDialog) fees).getListView().getChildAt(1));
		// The added tier's amount of 200 shows as "2" once the picker's second row is chosen.
		assertEquals("2", ((TextView) hub.findViewById(id("tv_goods_price"))).getText().toString());
		tap(hub, "checkbox_is_use_balance_layout"); // the top-up grid instead of the pay button
		Screen.check(root(hub), "cashier-top-up");
		GridView grid = hub.findViewById(id("gridview_chargelist"));
		// Cell 3 is the channel whose feeRate was set to "100", so tapping it shows the tips
		// dialog instead of paying.
		Screen.tap(root(hub), grid.getChildAt(3));
		Dialog tips = shown(id("dialog_button"));
		Screen.check(root(tips), "tips-dialog");
		Screen.tap(root(tips), tips.findViewById(id("dialog_button")));
		Screen.tap(root(hub), grid.getChildAt(1)); // the phone card
		SelectCardAmountActivity card = next(hub, SelectCardAmountActivity.class);
		Screen.check(root(card), "card-amount");

		CountDownLatch reply = new CountDownLatch(1); // the channel list waits: its progress dialog shows
		server.route("/mpay/chargelist", exchange -> {
			// The handler blocks until the latch opens and then lets the passport answer as usual,
			// so the progress dialog is still up when it is checked.
			await(reply);
			passport.handle(exchange);
		});
		tap(hub, "layout_title_bar_charge");
		Screen.check(root(ShadowDialog.getLatestDialog()), "progress-dialog");
		// Releasing the reply lets the channel list load and start the charge screen.
		reply.countDown();
		ChargeActivity charge = next(hub, ChargeActivity.class);
		Screen.check(root(charge), "charge");
		ListView rows = charge.findViewById(id("listview"));
		Screen.tap(root(charge), rows.getChildAt(0).findViewById(id("rl_gridview_item")));
		Screen.check(root(next(charge, SelectAmountActivity.class)), "amount");

		tap(hub, "layout_img_title");
		AccountCenterActivity account = next(hub, AccountCenterActivity.class);
		Screen.check(root(account), "account");
		tap(account, "title_bar_right_layout");
		TradingRecordsActivity records = next(account, TradingRecordsActivity.class);
		Screen.check(root(records), "records");
		tap(records, "text2");
		// Tapping the second tab turns the records pager to page 1.
		assertEquals(1, ((ViewPager) records.findViewById(id("vPager"))).getCurrentItem());

		PayManagerActivity proxy = Robolectric.buildActivity(PayManagerActivity.class).setup().get();
		proxy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The dialog opened by the back key is shown through the main looper, so the looper is
		// idled before the dialog is looked up.
		idle();
		Screen.check(root(shown(id("btn_ok"))), "no-pay-dialog");

		hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog confirm = shown(id("dialog_button_left"));
		Screen.check(root(confirm), "confirm-dialog");
		Screen.tap(root(confirm), confirm.findViewById(id("dialog_button_left")));
		assertEquals(1003, code[0]);
	}

	/**
	 * Waits with no timeout; an interrupt is not swallowed but set again on the thread, and the
	 * handler then goes on to answer.
	 */
	static void await(CountDownLatch latch) {
		try {
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	static View root(Dialog dialog) {
		// Runs pending main-looper work first, so that the work posted while the dialog was shown
		// has run before its decor view is used.
		idle();
		return dialog.getWindow().getDecorView();
	}

	/** Runs the main looper, through a list's delayed item click too. */
	static void idle() {
		// Advances the looper's clock by 500 ms, which runs the tasks posted with a delay up to
		// that point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	void tap(Activity activity, String view) {
		Screen.tap(root(activity), activity.findViewById(id(view)));
	}

	/** The screen the activity started last, as Android opens it. */
	<T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// The start can come from a background reply, so the helper waits until one is queued.
		// getNextStartedActivity then removes it from the queue, so each started screen is built
		// only once.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		T screen = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
		idle();
		return screen;
	}
}
