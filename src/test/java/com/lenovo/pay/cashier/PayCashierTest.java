package com.lenovo.pay.cashier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IPayResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.GameActivity;
import stubs.server.PayPageServer;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayCashierTest {
	StubServer server;
	PayPageServer pages;
	Activity activity;
	final StringBuilder result = new StringBuilder();

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		LenovoIDApi.signIn("player@example.com");
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void opensTheCashierAndPaysFromTheBalance() throws Exception {
		pages.account("player@example.com").balance = 1000;
		PayCashier cashier = start();
		waitFor(() -> cashier.cashierInfo != null && result.length() == 0);
		cashier.pay(true);
		waitFor(() -> result.length() > 0);
		assertEquals("1001 A1&1001 app1&7&A1", result.toString());
		assertEquals(400, pages.account("player@example.com").balance);
	}

	PayCashier start() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cpprivatekey", "");
		params.put("appid", "app1");
		params.put("waresid", "7");
		params.put("wasename", "Gem");
		params.put("quantity", "1");
		params.put("exorderno", "A1");
		params.put("price", "600");
		PayCashier cashier = new PayCashier();
		cashier.start(activity, null, params, new IPayResultCallback() {
			public void onPayResult(int code, String signValue, String info) {
				result.append(code).append(' ').append(signValue).append(' ').append(info);
			}
		});
		return cashier;
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
