/*
 * Runs whole payments from PayController.start against the PayControllerServer stub and checks
 * what the game receives in result: a space-separated code, an encrypted part and a plain part.
 * Each test sets the stub's pay accounts, balance or owned wares, starts a 600 pay, waits for the
 * cashier or a dialog, then acts as the user would. Every step that depends on the controller goes
 * through waitFor with a condition, because its work finishes after the call that starts it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.ControllerTestCase;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.plat.PayProxy;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import example.AuthPayControllerExample;
import stubs.server.PayControllerServer;

/** The game's payment through PayController.start: session, pricing, the cashier, the result. */
public class PayControllerTest extends ControllerTestCase {

	@Test
	public void balancePayEndsWithTheSignedResult() throws Exception {
		pay.balance = 1000;
		pay.addPayAccount(7, "V币");
		// 600 is the order price in fen, and the cashier shows it as 6元.
		startPay("600");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return controller.payView != null;
			}
		});
		View root = activity.getWindow().getDecorView();
		// The price and the account's balance (1000 fen at 10 coins a yuan).
		StringBuilder shown = new StringBuilder();
		AuthPayControllerExample.texts(root, shown);
		assertTrue(shown.toString(), shown.indexOf("[6元]") >= 0 && shown.indexOf("[100]") >= 0);
		// The button is looked up by the value 7, the account type added above, and its parent
		// view is the one that gets the click.
		View payButton = AuthPayControllerExample.find(root, Integer.valueOf(7));
		assertNotNull(payButton);
		((View) payButton.getParent()).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result.length() > 0;
			}
		});
		// In the result, part 0 is the code, part 1 is the order and code encrypted with the
		// stub's key and IV ("A1&1001"), and part 2 is app, account type and order joined by &.
		String[] parts = result.toString().split(" ");
		assertEquals("1001", parts[0]);
		assertEquals("A1&1001", DesProxy.decrypt(parts[1], PayControllerServer.RESULT_KEY, PayControllerServer.RESULT_IV));
		assertEquals("app1&7&A1", parts[2]);
		// The 1000 balance less the 600 price leaves 400.
		assertEquals(400, pay.balance);
	}

	@Test
	public void theCashierShowsTheSignedInAccount() throws Exception {
		pay.addPayAccount(7, "V币");
		startPay("600");
		waitForCashier();
		String shown = shown(activity.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[player@example.com]"));
	}

	@Test
	public void aForgedOrderSignatureEndsThePayWithoutTheCashier() throws Exception {
		pay.addPayAccount(7, "V币");
		Map params = new PayProxy().parseUrlParamToMap(AuthPayControllerExample.order(pay, "600"));
		// With the signature replaced, the stub refuses the order with 303, and the cashier never
		// opens.
		params.put("signvalue", "forged-signature");
		startPay(params);
		waitFor(() -> dialogMessage().equals("refused 303"));
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_sure")).performClick();
		waitForResult();
		// Confirming the refusal ends the pay with code 1002, and payView stays null.
		assertTrue(result.toString(), result.toString().startsWith("1002 "));
		assertNull(controller.payView);
	}

	@Test
	public void aWareAlreadyBoughtNeedsNoPayment() throws Exception {
		// The stub already holds ware 7 of app1 as bought, so starting the pay shows a dialog
		// instead of the cashier.
		pay.owned.add("app1|7");
		startPay("600");
		final StringBuilder shown = new StringBuilder();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The collected text is cleared on every poll so that a previous dialog's words
				// cannot satisfy the wait.
				shown.setLength(0);
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing()) {
					AuthPayControllerExample.texts(dialog.getWindow().getDecorView(), shown);
				}
				return shown.indexOf("无需再支付") >= 0;
			}
		});
		// The sure button of the already-bought dialog ends the pay with 1001 at once, with no
		// waiting.
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("btn_sure")).performClick();
		assertTrue(result.toString(), result.toString().startsWith("1001 "));
	}

	@Test
	public void theBackKeyAsksAndLeavesUnpaid() throws Exception {
		pay.addPayAccount(7, "V币");
		startPay("600");
		waitForCashier();
		// Back on the cashier asks for confirmation first, and confirming ends the pay unpaid with
		// code 1003.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定放弃本次支付?", dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId("dlg_sure")).performClick();
		waitForResult();
		assertTrue(result.toString(), result.toString().startsWith("1003 "));
	}

	@Test
	public void aNewUserLogsInFromTheCashier() throws Exception {
		pay.addPayAccount(7, "V币");
		// Started with false, the pay reaches the cashier after command 6 has been sent, and the
		// page offers a 登录 button.
		startPay("600", false);
		waitForCashier();
		assertTrue(pay.commands.contains(6));
		// The number of command 8 requests sent so far; the wait below ends only when one more
		// arrives after the login.
		final int pricings = java.util.Collections.frequency(pay.commands, 8);
		AuthPayControllerExample.findText(activity.getWindow().getDecorView(), "登录").performClick();
		// The sign-in page signs the player in; the cashier authenticates with the ST and prices
		// the order again for the signed-in account.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return java.util.Collections.frequency(pay.commands, 8) > pricings;
			}
		});
		// After the login the stub has also seen command 7, and UserInfoManager marks the user
		// active.
		assertTrue(pay.commands.contains(7));
		assertTrue(com.lenovo.openid.UserInfoManager.getInstance().ifActive);
	}
}
