/*
 * Walks the cashier screens on a phone-sized, natively rendered screen. Each test opens a start
 * screen against the stub server that CashierAppTestCase sets up, and checks the screen's decor
 * view with Screen.check under a named picture. It then taps through Screen.tap to reach the next
 * screen or dialog and checks that one too. Robolectric only records the activities a screen
 * starts, so each started intent is read back and built into its activity by hand before it can be
 * checked.
 */
package com.lenovo.lsf.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lenovo.lsf.pay.plugin.tenpay.TenPayWebViewDialog;
import com.lenovo.lsf.pay.utils.PreferencesHelper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import example.Screen;

/** The cashier's screens as a phone of 360 by 740 dp shows them, followed by touch from each start. */
@Config(qualifiers = Screen.PHONE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashierWalkTest extends CashierAppTestCase {

	/**
	 * The decor view holds the whole window, title and content both, so checks and taps work in
	 * window coordinates.
	 */
	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Touches the list's row at position, which must show on the screen. */
	private static void tapRow(Activity activity, int position) {
		ListView list = (ListView) view(activity, "list_charge_type");
		// A ListView keeps child views only for the rows on screen, indexed from the first visible
		// row. With rows 2 onward visible, position 3 is child 1. A row that is scrolled off gives
		// null.
		Screen.tap(root(activity), list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	/** Waits for a dialog of the given class (not the dismissed loading one) and returns it. */
	private static Dialog dialog(final Class<?> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Dialog.class matches any dialog, so the isShowing test is what passes over a
				// loading dialog that was dismissed but is still the latest one.
				return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void gameCashier() throws Exception {
		pages.charges.aliQuick(1, false, 0);
		// Written before openCashier, so the value is already in preferences when the cashier
		// starts.
		new PreferencesHelper(RuntimeEnvironment.getApplication()).put("service_info", "Service line 400 000 0000");
		VBTypeChooseActivity cashier = openCashier(500);
		install(cashier, "com.eg.android.AlipayGphone", "10.0");
		Screen.check(root(cashier), "003_cashier");

		tapRow(cashier, 0);
		Dialog offer = dialog(Dialog.class);
		Screen.check(offer.getWindow().getDecorView(), "003_cashier_quickpay_offer");
		ViewGroup buttons = (ViewGroup) ((ViewGroup) offer.findViewById(android.R.id.content)).getChildAt(0);
		// The offer's content holds one layout, and its third child is tapped; the test requires
		// only that this closes the dialog.
		Screen.tap(offer.getWindow().getDecorView(), buttons.getChildAt(2));
		assertFalse(offer.isShowing());

		// Row 3 starts PhoneCardAmountChooseActivity; the recorded intent is built into that page
		// so the page can be checked.
		tapRow(cashier, 3);
		Intent card = shadowOf(cashier).getNextStartedActivity();
		assertEquals(PhoneCardAmountChooseActivity.class.getName(), card.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(PhoneCardAmountChooseActivity.class, card).setup().get();
		Screen.check(root(page), "003_phone_card");

		// The title's back button ends the cashier itself rather than starting anything.
		Screen.tap(root(cashier), view(cashier, "base_title_imb"));
		assertTrue(cashier.isFinishing());
	}

	@Test
	public void vCoinCentre() throws Exception {
		// The account holds 700 on the server and the screen shows 70, which is the text the wait
		// below looks for before the picture is taken.
		pages.account(USER).balance = 700;
		final VBCenterActivity center = Robolectric.buildActivity(VBCenterActivity.class,
				new Intent().putExtra("current_account", USER).putExtra("current_st", ST)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "70".equals(text(center, "tv_vb_amount"));
			}
		});
		Screen.check(root(center), "003_vb_centre");

		Screen.tap(root(center), view(center, "vb_information"));
		// The latest alert dialog is the information one; it is dismissed before the next tap so
		// that it does not cover the centre.
		Dialog info = ShadowAlertDialog.getLatestAlertDialog();
		Screen.check(info.getWindow().getDecorView(), "003_vb_centre_information");
		info.dismiss();

		Screen.tap(root(center), view(center, "rl_pay_record"));
		final RecordActivity records = Robolectric.buildActivity(RecordActivity.class,
				shadowOf(center).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The records page sets its adapter only after the server answers, so a non-null
				// adapter means the list is ready for the picture.
				return records.list.getAdapter() != null;
			}
		});
		Screen.check(root(records), "003_pay_records");

		Screen.tap(root(center), view(center, "vb_charge"));
		final VBTypeChooseActivity cashier = Robolectric.buildActivity(VBTypeChooseActivity.class,
				shadowOf(center).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) view(cashier, "list_charge_type")).getAdapter() != null;
			}
		});
		Screen.check(root(cashier), "003_vb_charge");
		// Row 0 of this cashier starts AmountChooseActivity, which is built from the recorded
		// intent.
		tapRow(cashier, 0);
		Activity amounts = Robolectric.buildActivity(AmountChooseActivity.class,
				shadowOf(cashier).getNextStartedActivity()).setup().get();
		Screen.check(root(amounts), "003_amounts");
	}

	@Test
	public void directPay() throws Exception {
		Intent intent = new Intent().putExtra("order_id", "O1").putExtra("amount", 6.0).putExtra("app_id", "app1")
				.putExtra("product_name", "Gem").putExtra("current_st", ST);
		final TeQuanTypeChooseActivity pay = Robolectric.buildActivity(TeQuanTypeChooseActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) view(pay, "list_charge_type")).getAdapter() != null;
			}
		});
		Screen.check(root(pay), "003_direct_pay");
		// Row 2 opens a TenPayWebViewDialog instead of an activity, so it is found through
		// dialog().
		tapRow(pay, 2);
		Screen.check(dialog(TenPayWebViewDialog.class).getWindow().getDecorView(), "003_direct_pay_tenpay");
	}
}
