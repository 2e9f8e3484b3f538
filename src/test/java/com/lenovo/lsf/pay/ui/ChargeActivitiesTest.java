/*
 * Drives the cashier's follow-up screens from the intents VBTypeChooseActivity actually starts.
 * chooseWithoutNeed opens a cashier with nothing to pay, picks a channel and returns the recorded
 * intent, and each test builds that intent into its activity. The test then acts on the screen and
 * checks the balance on the stub server, the screen's result or reply, and the requests sent.
 * chargeByCard is shared by the two card tests and by the records test, which needs one finished
 * charge on record.
 */
package com.lenovo.lsf.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lenovo.lsf.pay.plugin.tenpay.TenPayWebViewDialog;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The cashier's secondary screens, each opened from the intent the cashier builds for it. */
public class ChargeActivitiesTest extends CashierAppTestCase {

	/** The screen the cashier opens for a channel when the game needs no charge (needCharge 0). */
	private ShadowActivity.IntentForResult chooseWithoutNeed(int type) throws Exception {
		VBTypeChooseActivity cashier = openCashier(0);
		chooseChannel(cashier, type);
		// The cashier must have started the screen for a result with request code 2.
		ShadowActivity.IntentForResult next = shadowOf(cashier).getNextStartedActivityForResult();
		assertEquals(2, next.requestCode);
		return next;
	}

	@Test
	public void amountChooseChargesTheChosenAmount() throws Exception {
		// Set before the amount button is clicked, so the pay call that the click starts sees it.
		PayTask.answer = "9000";
		Intent intent = chooseWithoutNeed(8).intent;
		assertEquals(AmountChooseActivity.class.getName(), intent.getComponent().getClassName());
		AmountChooseActivity amounts = Robolectric.buildActivity(AmountChooseActivity.class, intent).setup().get();
		ViewGroup buttons = (ViewGroup) amounts.findViewById(android.R.id.content);
		((ViewGroup) buttons.getChildAt(0)).getChildAt(1).performClick();
		waitFor(finished(amounts));
		assertEquals(2000, pages.account(USER).balance);
		assertTrue(reply(amounts).startsWith("{\"status\":1"));
	}

	@Test
	public void aVisitedTenpayPageLeavesTheChargeUnpaid() throws Exception {
		// The cashier offers only channel 9 before chooseWithoutNeed(9) opens it.
		pages.charges.cashier(new int[] { 9 }, null, null);
		AmountChooseActivity amounts = Robolectric.buildActivity(AmountChooseActivity.class,
				chooseWithoutNeed(9).intent).setup().get();
		((ViewGroup) ((ViewGroup) amounts.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof TenPayWebViewDialog;
			}
		});
		WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// Fetches, from the stub server, the page the dialog loaded and reads it whole; with \A as
		// the delimiter, next() returns everything.
		String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream()).useDelimiter("\\A").next();
		// The text between the page's first pair of double quotes is taken as a link and handed to
		// the client as if the page had navigated there. For a page holding href="x", the split
		// gives x at index 1.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.split("\"")[1]);
		waitFor(started(amounts));
		// No money arrives, so the balance stays 0 and charge_result 1 is passed on.
		// chargeResultShowsHowTheChargeEnded shows that ChargeResultActivity displays that value
		// with its charge-fail text.
		assertEquals(0, pages.account(USER).balance);
		assertEquals(1, shadowOf(amounts).getNextStartedActivity().getIntExtra("charge_result", 0));
	}

	/** Fills the card page with a card of 10 yuan and sends it; the page as it ends. */
	private Activity chargeByCard(Class<? extends PhoneCardAmountChooseActivity> page, Intent intent) throws Exception {
		assertEquals(page.getName(), intent.getComponent().getClassName());
		// The stub server takes this number and password as a card worth 1000.
		pages.charges.addCard("1234", "5678", 1000);
		PhoneCardAmountChooseActivity card = Robolectric.buildActivity(page, intent).setup().get();
		// RadioGroup.check takes a view id, so this relies on the face-value button having 1000 as
		// its id. charge() is then called directly instead of through a button.
		card.values.check(1000);
		card.cardNo.setText("1234");
		card.cardPwd.setText("5678");
		card.charge();
		waitFor(finished(card));
		return card;
	}

	@Test
	public void phoneCardChargesItsFaceValue() throws Exception {
		Activity card = chargeByCard(PhoneCardAmountChooseActivity.class, chooseWithoutNeed(10).intent);
		assertEquals(1000, pages.account(USER).balance);
		// The card page ends with RESULT_OK for the screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
	}

	@Test
	public void gameCardChargesItsFaceValue() throws Exception {
		Activity card = chargeByCard(GameCardChargeActivity.class, chooseWithoutNeed(27).intent);
		assertEquals(1000, pages.account(USER).balance);
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
	}

	@Test
	public void chargeResultShowsHowTheChargeEnded() throws Exception {
		Intent intent = new Intent().putExtra("chargeType", 8).putExtra("charge_result", 1);
		ChargeResultActivity result = Robolectric.buildActivity(ChargeResultActivity.class, intent).setup().get();
		// The string is looked up by name, so the test does not depend on generated resource ids.
		assertEquals(result.getString(result.getResources().getIdentifier("com_lenovo_lsf_pay_charge_fail", "string",
				result.getPackageName())), result.message.getText().toString());
	}

	@Test
	public void recordsListTheChargesAndThePays() throws Exception {
		pages.charges.addCard("1234", "5678", 1000);
		chargeByCard(PhoneCardAmountChooseActivity.class, chooseWithoutNeed(10).intent);
		for (int type = 0; type < 2; type++) {
			final RecordActivity records = Robolectric.buildActivity(RecordActivity.class,
					new Intent().putExtra("record_type", type)).setup().get();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return records.list.getAdapter() != null;
				}
			});
			// Type 0 lists charges and holds the one card charge, while type 1 lists pays and
			// holds none, so 1 - type expects 1 and then 0.
			assertEquals(1 - type, records.list.getAdapter().getCount());
		}
		// Only one of the two record pages sends mobile_pay_record.xhtml.
		assertEquals(1, server.requests("mobile_pay_record.xhtml").size());
	}
}
