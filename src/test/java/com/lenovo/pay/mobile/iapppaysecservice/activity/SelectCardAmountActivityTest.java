/*
 * Tops up with a phone card through the fixture's card table, which maps a card number to its
 * value, and then pays the order with it. It checks the toast, the result code and the server
 * balance for a paid order, a pay the server refuses after the top-up, and a card number the
 * device rejects.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lenovo.mpay.ifmgr.PassportFixture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Topping up with a phone card from the cashier, then paying the order with it. */
public class SelectCardAmountActivityTest extends PassportFixture {
	@Test
	public void aGoodCardTopsUpAndPaysTheOrderWhichEndsWith1001() throws Exception {
		passport.config.put("shenzhoufu_pay_szx", "1000#3000");
		passport.cards.put("1234567890", 1000);
		SelectCardAmountActivity screen = cardScreen(openCashier(0));
		submitCard(screen, "1234567890", "87654321");
		until(() -> code[0] != 0);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1001, code[0]);
		// A card worth 1000 on a balance of 0, less the 100 order, leaves 900.
		assertEquals(900, balance());
	}

	@Test
	public void aPayRefusedAfterTheTopUpIsShownAndTheCashierComesBack() throws Exception {
		passport.config.put("shenzhoufu_pay_szx", "1000#3000");
		passport.cards.put("1234567890", 1000);
		PayHubActivity hub = openCashier(1000, 3, 1980);
		android.widget.GridView grid = hub.findViewById(id("gridview_chargelist"));
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1); // the card, the balance ticked
		SelectCardAmountActivity screen = Robolectric
				.buildActivity(SelectCardAmountActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		passport.users.values().forEach(u -> u.balance = 500); // spent elsewhere meanwhile
		submitCard(screen, "1234567890", "87654321");
		until(() -> screen.isFinishing());
		// 500 + 1000 = 1500 is below the 1980 order, so the server refuses the pay; the top-up
		// stays and no result code is sent.
		assertEquals("balance too low", ShadowToast.getTextOfLatestToast());
		assertEquals(0, code[0]);
		assertEquals(1500, balance());
	}

	@Test
	public void aCardNumberOfTheWrongLengthIsNotSent() throws Exception {
		passport.config.put("shenzhoufu_pay_szx", "1000#3000");
		SelectCardAmountActivity screen = cardScreen(openCashier(0));
		// Five digits fail the length check on the device, so no top-up request reaches the
		// server.
		submitCard(screen, "12345", "87654321");
		assertEquals("卡号长度错误,请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.requests("/mpay/charge").size());
	}
}
