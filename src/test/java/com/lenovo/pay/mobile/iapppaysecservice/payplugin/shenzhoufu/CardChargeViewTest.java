/*
 * Drives the card form through the dispatcher on a cashier started for 1000, with pay type 2
 * registered and a config entry holding 1000 and 3000 separated by '#'. One test fills the card
 * number and password, clicks pay, and waits until command 12 has been sent and a dialog shows the
 * server's refusal. The other clears the card number's first group and checks that the field is
 * left empty.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.shenzhoufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.lenovo.pay.mobile.iapppaysecservice.CashierPagesTestCase;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PaymentDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

import org.junit.Test;

import java.util.concurrent.Callable;

/** 010's phone card form (CardChargeView), opened by the dispatcher for pay type 2. */
public class CardChargeViewTest extends CashierPagesTestCase {

	@Test
	public void aCardTheServerRefusesShowsItsAnswer() throws Exception {
		pay.addPayAccount(2, "充值卡");
		pay.config.put("shenzhoufu_pay_szx", "1000#3000");
		startCashier("1000");
		PaymentDispatcher.startPayment(controller.payView, option(2), null);
		assertTrue(texts(controller.payView.holder.view).contains("10元"));
		field("card_num").setText("12345678901234567");
		field("card_pwd").setText("123456789012345678");
		// Clearing the recorded commands here means the wait below sees only what the click sends,
		// not the commands sent while the cashier opened.
		pay.commands.clear();
		controller.payView.holder.view.findViewById(ResourceUtil.getId("pay_btn")).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pay.commands.contains(12) && dialogTexts().contains("refused 2");
			}
		});
		// After the refusal nothing has been appended to result, so the caller's callback was not
		// invoked.
		assertEquals("", result.toString());
	}

	@Test
	public void deletingTheFirstGroupOfTheCardNumberKeepsTheForm() throws Exception {
		pay.addPayAccount(2, "充值卡");
		pay.config.put("shenzhoufu_pay_szx", "1000#3000");
		startCashier("1000");
		PaymentDispatcher.startPayment(controller.payView, option(2), null);
		field("card_num").setText("1234");
		// Deleting the four characters on the Editable acts like backspacing them. trim tolerates
		// any whitespace the form keeps while still requiring that no digits remain.
		field("card_num").getText().delete(0, 4);
		assertEquals("", field("card_num").getText().toString().trim());
	}
}
