/*
 * Shows the coupon dialog over a cashier opened for 600 and claims coupons, with the pay fixture
 * granting 500 per claim. Claims finish asynchronously, so each test waits on the UI (the claim
 * button's text or the cashier's balance text) before asserting the balance held by the fixture
 * and by UserInfoManager. Views are looked up by the numeric ids the dialog uses: 13061 for a
 * claim button and 13063 for the coupon list.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.CashierPagesTestCase;
import com.lenovo.pay.mobile.model.CouponItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** 010's coupon dialog: claiming a coupon's V-coins. */
public class CouponDialogTest extends CashierPagesTestCase {

	@Test
	public void aClaimedCouponAddsToTheBalanceAndLocksItsButton() throws Exception {
		// couponGift is what each claim adds to the fixture's balance, so one claim gives 500 and
		// two give 1000.
		pay.couponGift = 500;
		startCashier("600");
		ArrayList<CouponItem> coupons = new ArrayList<CouponItem>();
		coupons.add(CouponItem.parse(new JSONObject().put("Title", "新手礼").put("Desc", "送5元").put("ActionCode", "C1")));
		new CouponDialog(controller, coupons).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog holds a single coupon, so the first view with this id in the whole dialog is
		// that coupon's claim button.
		final Button claim = (Button) dialog.findViewById(13061);
		claim.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "我已领取".equals(claim.getText().toString());
			}
		});
		// After the claim the button no longer accepts clicks, and the controller's claimState
		// becomes 1.
		assertFalse(claim.isClickable());
		assertEquals(1, controller.claimState);
		assertEquals(500, pay.balance);
	}

	@Test
	public void aSecondClaimAddsOnlyItsOwnBonus() throws Exception {
		pay.couponGift = 500;
		startCashier("600");
		ArrayList<CouponItem> coupons = new ArrayList<CouponItem>();
		coupons.add(CouponItem.parse(new JSONObject().put("Title", "新手礼").put("Desc", "送5元").put("ActionCode", "C1")));
		coupons.add(CouponItem.parse(new JSONObject().put("Title", "回归礼").put("Desc", "送5元").put("ActionCode", "C2")));
		new CouponDialog(controller, coupons).show();
		ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(13063);
		// Each list row holds its own claim button, so the id is looked up inside the row. A
		// lookup on the whole dialog would always find the first row's button.
		list.getChildAt(0).findViewById(13061).performClick();
		// Waiting for the balance text to become 50 makes sure the first claim has finished before
		// the second one starts.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "50".equals(controller.payView.balanceTv.getText().toString());
			}
		});
		final Button second = (Button) list.getChildAt(1).findViewById(13061);
		second.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "我已领取".equals(second.getText().toString());
			}
		});
		// 1000 is two gifts of 500. Had the second claim added the first bonus again, the total
		// would be 1500.
		assertEquals(1000, pay.balance);
		assertEquals(1000, UserInfoManager.getInstance().balance);
	}
}
