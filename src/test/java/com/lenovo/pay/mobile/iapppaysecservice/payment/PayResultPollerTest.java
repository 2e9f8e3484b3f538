/*
 * Calls PayResultPoller.queryPayResult directly on a cashier that is already open and checks three
 * outcomes. A paid order ends with 1001, an unpaid one is queried again and then asks the user
 * whether to go on, and without needRefresh the order is reported at once.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lenovo.pay.mobile.iapppaysecservice.CashierPagesTestCase;

import org.junit.Test;

import java.util.concurrent.Callable;

/** 010's pay result polling (PayResultPoller) for an order the cashier paid through a channel. */
public class PayResultPollerTest extends CashierPagesTestCase {

	@Test
	public void aPaidOrderEndsThePayment() throws Exception {
		// With needRefresh at 1 the poller queries the stub, and O77 is marked paid before the
		// query so the first answer ends the payment.
		pay.needRefresh = 1;
		startCashier("600");
		pay.paid.add("O77");
		new PayResultPoller(controller).queryPayResult(2, "O77", null);
		waitForResult();
		assertEquals("1001", result.toString());
		assertTrue(pay.commands.contains(13));
	}

	@Test
	public void anUnpaidOrderIsAskedAgainThenOffersToGoOn() throws Exception {
		pay.needRefresh = 1;
		pay.config.put("query_pertime_period", "0");
		pay.config.put("query_max_times", "1");
		startCashier("600");
		// Commands are cleared so that the count below holds only the poller's own requests.
		pay.commands.clear();
		new PayResultPoller(controller).queryPayResult(2, "O78", null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One allowed query and no wait give two commands before the go-on question, and
				// result stays empty.
				return pay.commands.size() == 2 && dialogTexts().contains("是否继续查询");
			}
		});
		assertEquals("", result.toString());
	}

	@Test
	public void withoutSynchronousResultsTheOrderIsReportedSubmitted() throws Exception {
		startCashier("600");
		pay.commands.clear();
		new PayResultPoller(controller).queryPayResult(2, "O79", null);
		// Without needRefresh the result is 1001 at once, and no command 13 is sent.
		assertEquals("1001", result.toString());
		assertFalse(pay.commands.contains(13));
	}
}
