/*
 * Drives the phone card screen that the cashier opens, against the fixture's passport stub. A card
 * number the stub knows tops the account up and then pays the order. A number of the wrong length
 * is refused on the device.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;

import com.lenovo.mpay.ifmgr.PassportFixture;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Topping up with a phone card from the cashier, then paying the order with it. */
public class SelectCardAmountActivityTest extends PassportFixture {
	@Test
	public void aGoodCardTopsUpAndPaysTheOrderWhichEndsWith1001() throws Exception {
		// The card amount setting is two values joined by #, and the stub card below is worth the
		// first of them.
		passport.config.put("shenzhoufu_pay_szx", "1000#3000");
		passport.cards.put("1234567890", 1000);
		SelectCardAmountActivity screen = cardScreen(openCashier(0));
		submitCard(screen, "1234567890", "87654321");
		// The wait ends once the pay callback has written a non-zero code into code[0].
		until(() -> code[0] != 0);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1001, code[0]);
		// The card added 1000 and the order took 100, which leaves 900.
		assertEquals(900, balance());
	}

	@Test
	public void aCardNumberOfTheWrongLengthIsNotSent() throws Exception {
		passport.config.put("shenzhoufu_pay_szx", "1000#3000");
		SelectCardAmountActivity screen = cardScreen(openCashier(0));
		submitCard(screen, "12345", "87654321");
		assertEquals("卡号长度错误,请重新输入！", ShadowToast.getTextOfLatestToast());
		// The length check runs before any charge request, so the stub server sees no /mpay/charge
		// call.
		assertEquals(0, server.requests("/mpay/charge").size());
	}
}
