/*
 * Checks VBCenterActivity, the V-coin centre. open gives the stub account 700, then builds the
 * centre either with the account and st as extras or without them. It waits until the balance
 * request has gone out and the figure on screen is no longer 0. The tests then click the centre's
 * entries and read back the intents it starts or the alert it shows.
 */
package com.lenovo.lsf.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class VBCenterActivityTest extends CashierAppTestCase {

	/** Opens the V-coin center for the account of 700 V-coins (its name and st as extras when given). */
	private VBCenterActivity open(boolean withExtras) throws Exception {
		pages.account(USER).balance = 700;
		Intent intent = new Intent();
		if (withExtras) {
			intent.putExtra("current_account", USER).putExtra("current_st", ST);
		}
		final VBCenterActivity center = Robolectric.buildActivity(VBCenterActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed: the request alone can come before the figure is
				// shown. Once it is shown, 700 on the server reads as 70.
				return server.requests("mobile_check_balance.xhtml").size() > 0 && !"0".equals(text(center, "tv_vb_amount"));
			}
		});
		return center;
	}

	@Test
	public void showsTheBalanceOfTheSignedInAccount() throws Exception {
		// Without extras the centre must take the signed-in account; signOut in finally keeps that
		// sign-in from reaching later tests.
		LenovoIDApi.signIn(USER);
		try {
			assertEquals("70", text(open(false), "tv_vb_amount"));
		} finally {
			LenovoIDApi.signOut();
		}
	}

	@Test
	public void chargeOpensTheCashierForTheAccount() throws Exception {
		VBCenterActivity center = open(true);
		view(center, "vb_charge").performClick();
		// The cashier must get the same account and st that the centre was opened with.
		Intent cashier = shadowOf(center).getNextStartedActivity();
		assertEquals(VBTypeChooseActivity.class.getName(), cashier.getComponent().getClassName());
		assertEquals(USER, cashier.getStringExtra("current_account"));
		assertEquals(ST, cashier.getStringExtra("current_st"));
	}

	@Test
	public void recordsOpenTheChargeAndPayRecords() throws Exception {
		VBCenterActivity center = open(true);
		view(center, "rl_charge_record").performClick();
		// With -1 as the default, a missing extra fails the test instead of reading as 0.
		assertEquals(0, shadowOf(center).getNextStartedActivity().getIntExtra("record_type", -1));
		view(center, "rl_pay_record").performClick();
		Intent records = shadowOf(center).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), records.getComponent().getClassName());
		assertEquals(1, records.getIntExtra("record_type", -1));
	}

	@Test
	public void informationShowsTheVCoinDialog() throws Exception {
		VBCenterActivity center = open(true);
		view(center, "vb_information").performClick();
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		// The message must be the vb_info_tips string, looked up by name.
		assertEquals(center.getString(center.getResources().getIdentifier("com_lenovo_lsf_pay_vb_info_tips", "string",
				center.getPackageName())), message.getText().toString());
	}
}
