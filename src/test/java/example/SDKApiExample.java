/*
 * Pays two SDKApi orders against a PassportServer mounted under /mpay/ and /paywap/: charge point
 * 2 at price 0, and charge point 1 at 600. It makes two RSA pairs. The game signs orders with cp's
 * private exponent, and the server gets cp's public half. The server gets res's private exponent,
 * and the game checks result signatures with res's public exponent. Printer stores each result in
 * result[0], and the idle polls wait on it.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.mpay.tools.PayRequest;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PassportServer;
import stubs.server.StubServer;

/**
 * 001's flavour: the game inits SDKApi, signs its orders with PayRequest, and calls startPay; a
 * free order comes back at once, a priced one opens the cashier (PayHubActivity), where the user
 * pays from the V-coin balance.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKApiExample {
	/**
	 * Static so that order() can sign with cpKey and the static Printer can check with resultKey;
	 * run() sets both before any order is made.
	 */
	static String cpKey, resultKey;
	/**
	 * A one-slot array so that the lambdas and Printer share the last result; null means none has
	 * arrived yet.
	 */
	static final String[] result = new String[1];

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		PassportServer passport = new PassportServer();
		server.route("/mpay/", passport).route("/paywap/", passport);
		PassportServer.App app = passport.addApp("300001");
		app.prices.put(1, 600);
		app.prices.put(2, 0);
		KeyPair cp = pair(), res = pair();
		// The server gets each key as hex strings of its exponent and modulus.
		app.cpExponent = ((RSAPublicKey) cp.getPublic()).getPublicExponent().toString(16);
		app.cpModulus = ((RSAPublicKey) cp.getPublic()).getModulus().toString(16);
		app.resultExponent = ((RSAPrivateKey) res.getPrivate()).getPrivateExponent().toString(16);
		app.resultModulus = ((RSAPublicKey) res.getPublic()).getModulus().toString(16);
		// The game's keys use key()'s format, Base64 of the hex exponent, "+", and the hex
		// modulus.
		cpKey = key(((RSAPrivateKey) cp.getPrivate()).getPrivateExponent(), ((RSAPublicKey) cp.getPublic()).getModulus());
		resultKey = key(((RSAPublicKey) res.getPublic()).getPublicExponent(), ((RSAPublicKey) res.getPublic()).getModulus());
		passport.addUser(LenovoIDApi.quickLoginUser, 1000);
		LenovoIDApi.signIn(LenovoIDApi.quickLoginUser);
		try {
			Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
			SDKApi.init(game, 1, "300001");

			SDKApi.startPay(game, order(2, 0, "FREE-1"), new Printer());
			// Waits until Printer fills result[0], for at most 1000 rounds of about 10 ms.
			idle(() -> result[0] != null);

			// Cleared so that the later wait for the paid order stops on its own result, not the
			// free order's.
			result[0] = null;
			SDKApi.startPay(game, order(1, 600, "GEM-1"), new Printer());
			// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the
			// next line still gets it.
			idle(() -> shadowOf(game).peekNextStartedActivity() != null);
			Intent cashier = shadowOf(game).getNextStartedActivity();
			System.out.println("SDK opens: " + cashier.getComponent().getShortClassName());
			// Robolectric only records started intents, so the hub is built from the recorded one.
			PayHubActivity hub = Robolectric.buildActivity(PayHubActivity.class, cashier).setup().get();
			// The condition never holds, so this runs all 1000 rounds, about 10 s of sleep, before
			// the hub's texts are read.
			idle(() -> false);
			System.out.println("cashier: goods " + text(hub, "tv_goods_name") + ", price " + text(hub, "tv_goods_price")
					+ " yuan, " + text(hub, "tv_goods_v_price") + " V-coins; balance " + text(hub, "tv_v_bi_balance")
					+ " / " + text(hub, "tv_title_bar_balance"));
			hub.findViewById(hub.getResources().getIdentifier("button_v_bi_pay", "id", hub.getPackageName())).performClick();
			idle(() -> result[0] != null);
			// Takes the first value of passport.users, which is the only user added here.
			System.out.println("server: balance left " + passport.users.values().iterator().next().balance + " fen");
		} finally {
			server.stop();
		}
	}

	static KeyPair pair() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		return g.generateKeyPair();
	}

	/**
	 * E.g. the public exponent 65537 gives "10001", so the key is the Base64 of "10001+" followed
	 * by the hex modulus.
	 */
	static String key(BigInteger exponent, BigInteger modulus) throws Exception {
		return Base64.getEncoder().encodeToString((exponent.toString(16) + "+" + modulus.toString(16)).getBytes("UTF-8"));
	}

	/**
	 * The waresid picks the app's price entry, 1 for 600 or 2 for 0; signing needs cpKey, so it
	 * must only be called after run() has set it.
	 */
	static String order(int chargePoint, int price, String orderNo) {
		PayRequest r = new PayRequest();
		r.addParam("appid", "300001");
		r.addParam("waresid", chargePoint);
		r.addParam("exorderno", orderNo);
		r.addParam("price", price);
		r.addParam("cpprivateinfo", "player7");
		return r.genSignedUrlParamString(cpKey);
	}

	static String text(Activity a, String id) {
		return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
	}

	/**
	 * Unlike Looping.waitFor, this returns without an error after 1000 rounds (about 10 s) and
	 * does no final idle.
	 */
	static void idle(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static class Printer implements IPayResultCallback {
		public void onPayResult(int code, String sign, String info) {
			// Stored before the print, so the waits see the result even if the signature check
			// throws.
			result[0] = code + " " + info;
			System.out.println("game gets: code " + code + ", info " + info + ", signature "
					+ (PayRequest.isLegalSign(sign, resultKey) ? "valid" : "not valid"));
		}
	}
}
