/*
 * Opens the top-up channel list from the cashier's title and checks the names in the first row's
 * two cells. Clicking each cell must start the matching amount screen: the Alipay cell opens
 * SelectAmountActivity with a PayTypeSchema of pay type 1, and the card cell opens
 * SelectCardAmountActivity for phone cards.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.mpay.ifmgr.PassportFixture;
import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The top-up channel list that the cashier's title opens, and where each channel leads. */
public class ChargeActivityTest extends PassportFixture {
	@Test
	public void listsTheServersChannelsAndOpensTheAmountScreens() throws Exception {
		PayHubActivity hub = openCashier(1000);
		hub.findViewById(id("layout_title_bar_charge")).performClick();
		// The channel list is started only after the channel list reply comes back, so the test
		// waits until a start is queued.
		until(() -> shadowOf(hub).peekNextStartedActivity() != null);
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, shadowOf(hub).getNextStartedActivity())
				.setup().get();
		ListView list = charge.findViewById(id("listview"));
		// Passing null means no view is reused: the adapter builds row 0 from scratch, and the
		// clicks below run that row's own listeners.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Alipay充值", ((TextView) row.findViewById(id("tv_gridview_item"))).getText().toString());
		assertEquals("card充值", ((TextView) row.findViewById(id("tv_gridview_item2"))).getText().toString());

		row.findViewById(id("rl_gridview_item")).performClick();
		Intent alipay = shadowOf(charge).getNextStartedActivity();
		assertEquals(SelectAmountActivity.class.getName(), alipay.getComponent().getClassName());
		assertEquals(1, ((PayTypeSchema) alipay.getSerializableExtra("PAY_TYPE_SCHEMA")).getPayType());
		row.findViewById(id("rl_gridview_item2")).performClick();
		Intent card = shadowOf(charge).getNextStartedActivity();
		assertEquals(SelectCardAmountActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("CARD_TYPE_PHONE", card.getStringExtra("CARD_TYPE"));
	}
}
