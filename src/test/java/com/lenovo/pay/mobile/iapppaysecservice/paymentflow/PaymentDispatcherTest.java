package com.lenovo.pay.mobile.iapppaysecservice.paymentflow;

import static org.junit.Assert.assertEquals;

import com.lenovo.pay.mobile.iapppaysecservice.CashierPagesTestCase;

import org.junit.Test;

/** 010's pay type dispatch from the cashier page. */
public class PaymentDispatcherTest extends CashierPagesTestCase {

	@Test
	public void theBalanceTypePaysFromTheBalance() throws Exception {
		pay.balance = 1000;
		pay.addPayAccount(7, "V币");
		startCashier("600");
		PaymentDispatcher.startPayment(controller.payView, option(7), null);
		waitForResult();
		assertEquals("1001", result.toString());
		assertEquals(400, pay.balance);
	}
}
