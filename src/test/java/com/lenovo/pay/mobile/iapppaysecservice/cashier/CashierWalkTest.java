/*
 * Walks the cashier on a phone-sized screen with native graphics, comparing each screen it reaches
 * with Screen.check under a name. The setup gives every page content: pay types, two fees, a
 * top-up channel and a coupon. Each touch goes through Screen.tap, and waitFor(null) then lets
 * what it started run before the next check. The order of the walk matters, because each back()
 * returns to the page that the following touch needs.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.ControllerTestCase;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import example.AuthPayControllerExample;
import example.Screen;

/** The 002 cashier on a phone, walked by touch from its first screen to the pages and dialogs it opens. */
public class CashierWalkTest extends ControllerTestCase {
	/** The first commit's account bar: its fixed-width account name runs under the balance label at 360 dp. */
	private static final String ACCOUNT_UNDER_BALANCE = "AlwaysMarqueeTextView#" + Id_List.account + " is under TextView#514";

	@Test
	@Config(qualifiers = Screen.PHONE)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCashierAndWhatItOpensFitAPhone() throws Exception {
		serveAlipaySettings();
		serveFastPaySettings();
		pay.config.put("shenzhoufu_pay_szx", "1000#3000");
		// The first commit's cashier row holds two pay types (a third is 0 px wide): 1 and 20 make one.
		pay.addPayAccount(1, "支付宝");
		pay.addPayAccount(20, "支付宝网页");
		pay.addPayAccount(15, "银行卡快捷支付");
		pay.fees.add("2:F2:1250:包月");
		pay.fees.add("3:F3:3750:包年");
		pay.chargeChannels.add("2:神州行");
		pay.coupons.add("送10币:C1:100");
		startPay("600");
		waitForCashier();
		see(dialog(), "002-coupon");
		// The buttons' nine-patch pictures load: their white words are not drawn on a white ground.
		assertNotNull(dialog().findViewById(13061).getBackground());
		// Touching view 13056 on the coupon dialog leaves the cashier page for the check below.
		touch(dialog(), dialog().findViewById(13056));
		// The cashier check may fail only with the one known overlap, and any other fault fails
		// the test.
		see(window(), "002-cashier", ACCOUNT_UNDER_BALANCE);
		assertNotNull(text("充值").getBackground());

		touch(window(), tile("包月"));
		see(dialog(), "002-fees");
		touch(dialog(), AuthPayControllerExample.findText(dialog(), "包年"));
		touch(window(), tile("支付宝"));
		see(dialog(), "002-alipay-channels");
		// The channel dialog is dismissed directly rather than by a touch.
		ShadowDialog.getLatestDialog().dismiss();
		touch(window(), text("更多\n支付"));
		see(window(), "002-pay-types");
		touch(window(), tile("银行卡快捷支付"));
		see(dialog(), "002-fast-pay-confirm");
		// Its sure button starts FastPay, whose native library loads in one test sandbox only.
		touch(dialog(), dialog().findViewById(ResourceUtil.getId("dlg_cancel")));
		// Back returns from the more-pay page to the cashier.
		back();

		touch(window(), text("充值"));
		waitFor(() -> text("神州行充值") != null);
		see(window(), "002-top-up");
		touch(window(), tile("神州行充值"));
		see(window(), "002-phone-card-top-up");
		assertNotNull(text("充值V币").getBackground());
		// Two backs are needed: one for the card page and one for the top-up page.
		back();
		back();

		touch(window(), window().findViewById(8759));
		see(window(), "002-trade-records");
		touch(window(), window().findViewById(8771));
		see(window(), "002-charge-records");
		// After the second tab is touched, the charge tab's web view is shown.
		assertEquals(View.VISIBLE, window().findViewById(8769).getVisibility());
	}

	/** Screen.check, past only the faults of the first commit's own layout code, which stays. */
	private static void see(View root, String name, String... kept) throws Exception {
		// When the check passes nothing more is asserted. When it fails, the message must be
		// exactly the name followed by the kept faults: "002-cashier: [" + ACCOUNT_UNDER_BALANCE +
		// "]" for the cashier, or "name: []" when none are kept.
		try {
			Screen.check(root, name);
		} catch (AssertionError e) {
			assertEquals(name + ": " + Arrays.asList(kept), e.getMessage());
		}
	}

	/** Touches the view on the screen under root, and lets the touch and what it starts run. */
	private void touch(View root, View view) throws Exception {
		Screen.tap(root, view);
		waitFor(null);
	}

	private void back() throws Exception {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(null);
	}

	private static View dialog() {
		// The latest dialog has to exist, and with none the call fails here.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog.getWindow().getDecorView();
	}

	private View text(String text) {
		return AuthPayControllerExample.findText(window(), text);
	}

	/** The tile that shows the text: the tile takes the touch, not its text. */
	private View tile(String text) {
		View tile = text(text);
		// Climbs the parents until one takes clicks, and fails once it climbs past the root
		// without finding one.
		while (!tile.isClickable()) {
			tile = (View) tile.getParent();
		}
		return tile;
	}
}
