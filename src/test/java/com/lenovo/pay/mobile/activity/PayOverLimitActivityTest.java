/*
 * Runs the real-name page that lifts a charge limit: the account app's cashier opens
 * PayOverLimitActivity when the user is over the limit, and the test fills in the name and ID,
 * verifies, and expects RESULT_OK with the limit cleared.
 */
package com.lenovo.pay.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.lsf.pay.ui.CashierAppTestCase;
import com.lenovo.lsf.pay.ui.VBTypeChooseActivity;
import com.lenovo.pay.service.message.parameter.OverLimitInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayOverLimitActivityTest extends CashierAppTestCase {

	@Test
	public void realNameVerificationLiftsTheLimit() throws Exception {
		// Puts the user over the charge limit, which makes opening the cashier start the real-name
		// page.
		pages.charges.overLimit(USER, false);
		VBTypeChooseActivity cashier = openCashier(500);
		Intent intent = shadowOf(cashier).getNextStartedActivityForResult().intent;
		// Builds the page from the very intent the cashier started, so it gets the same extras.
		PayOverLimitActivity page = Robolectric.buildActivity(PayOverLimitActivity.class, intent).setup().get();
		page.nameInput.setText("Zhang San");
		page.idInput.setText("110101199001011234");
		// userId and realm come from the cashier's intent extras.
		page.verify(intent.getStringExtra("userId"), intent.getStringExtra("realm"));
		waitFor(finished(page));
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// A verified name clears the limit kept in OverLimitInfo's singleton.
		assertEquals(0, OverLimitInfo.getInstance().getOverLimit());
		assertEquals(1, server.requests("mobile_real_name.xhtml").size());
	}
}
