/*
 * Base for cashier tests. Before each test it starts a fresh server with ware 7 "Gem" at 600,
 * signs the user in, zeroes the local balances, builds the game activity, and resets the
 * install-checker singleton and the cached config; after each test it stops the server and signs
 * out. Subclasses open a PayCashier on an order string, pump the main looper until server replies
 * arrive, read widgets by resource name and click dialog buttons. Every pay result is appended to
 * result as code, sign and info separated by spaces.
 */
package com.lenovo.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IPayResultCallback;
import com.lenovo.pay.cashier.PayCashier;
import com.lenovo.pay.core.ConfigLoader;
import com.lenovo.pay.fee.AccountState;
import com.lenovo.pay.install.ApkInstallChecker;
import com.lenovo.pay.service.PayService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import example.GameActivity;
import stubs.server.PayPageServer;
import stubs.server.StubServer;

/** 008's cashier against the pay server stand-in, hosted by the example game activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class CashierTestCase {
	protected static final String USER = "player@example.com";
	/** The game's order as LenovoPayApi's PayRequest writes it: ware 7, price 600, order A1. */
	protected static final String PARAMS = "appid=app1&cpprivatekey=&exorderno=A1&price=600&quantity=1&waresid=7&wasename=Gem&signvalue=7A16001app1";
	protected StubServer server;
	protected PayPageServer pages;
	protected Activity activity;
	/**
	 * Stays empty until the callback fires, so resultCame treats any length as a result.
	 */
	protected final StringBuilder result = new StringBuilder();
	protected final IPayResultCallback callback = new IPayResultCallback() {
		public void onPayResult(int code, String signValue, String info) {
			result.append(code).append(' ').append(signValue).append(' ').append(info);
		}
	};

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		LenovoIDApi.signIn(USER);
		AccountState.getInstance().setBalance(0);
		AccountState.getInstance().setCashBalance(0);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// A new account-app check (006's, a singleton) and update info, as for a game started afresh.
		java.lang.reflect.Field checker = ApkInstallChecker.class.getDeclaredField("instance");
		checker.setAccessible(true);
		checker.set(null, null);
		PayService.setCachedConfig(null);
	}

	@After
	public void stopServer() {
		server.stop();
		LenovoIDApi.signOut();
	}

	/** Opens the cashier on the game's order and waits until it shows the account's balance. */
	protected PayCashier openCashier() throws Exception {
		return openCashier(PARAMS);
	}

	protected PayCashier openCashier(String order) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : order.split("&")) {
			// A pair such as cpprivatekey= splits into one element, because split drops trailing
			// empty strings, so it maps to an empty value.
			String[] kv = pair.split("=");
			params.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		PayCashier cashier = new PayCashier();
		cashier.start(activity, ConfigLoader.getCachedConfig(), params, callback);
		waitForBalance();
		return cashier;
	}

	protected void waitForBalance() throws Exception {
		// The count is taken before waiting, so only a balance check made after this call ends the
		// wait.
		final int checks = server.requests("mobile_check_balance.xhtml").size();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests("mobile_check_balance.xhtml").size() > checks;
			}
		});
		// The second wait, with null, lets replies still in flight arrive and be handled.
		waitFor(null);
	}

	/** Runs the main looper until done (or the replies in flight have come, when null). */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		example.Looping.waitFor(done);
	}

	protected Callable<Boolean> resultCame() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return result.length() > 0;
			}
		};
	}

	protected View view(String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	protected String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** Clicks a button of the dialog on top and returns the dialog's message. */
	protected static String clickDialog(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message view is looked up by resource name in the dialog's own context before the
		// button is clicked.
		String message = ((TextView) dialog.findViewById(dialog.getContext().getResources()
				.getIdentifier("txt_message", "id", dialog.getContext().getPackageName()))).getText().toString();
		dialog.findViewById(dialog.getContext().getResources().getIdentifier(button, "id",
				dialog.getContext().getPackageName())).performClick();
		return message;
	}
}
