/*
 * Drives pay runs against a local StubServer that has PayPageServer pages with goods 7 at 600 and
 * a balance for the quick-login user. It inits the SDK, pays one order in a host activity, cancels
 * a second by the back key, then installs the account package and pays a hand-built request
 * through PayManagerActivity. Each step posts work to background threads, so idle() must run after
 * it before the views or dialogs it fills are read. The test prints texts and results and asserts
 * nothing, so it passes unless a step throws; the finally block always stops the server.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IPayResultCallback;
import com.lenovo.pay.api.PayController;
import com.lenovo.pay.api.PayManagerActivity;
import com.lenovo.pay.api.PayRequest;

import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PayPageServer;
import stubs.server.StubServer;

/**
 * 008's flavour: the game inits through api.PayController, then hosts its cashier in an activity
 * of its own (startPay, forwarding the back key), pays once, and opens it again to leave by the
 * back key; as a single-player game it checks the account app and pays through PayController.pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PayControllerExample {
	/** The game's order as LenovoPayApi.pay writes it, with the game's RSA key as its app key. */
	static String order(String orderNo) throws Exception {
		// The waresid "7" and price 600 match the goods that run() adds with addGoods(7, "Gem",
		// "0", 600); each call signs with a fresh key from appKey(), so A1 and A2 carry signatures
		// from different keys.
		PayRequest request = new PayRequest();
		request.addParam("appid", "app1");
		request.addParam("waresid", "7");
		request.addParam("wasename", "Gem");
		request.addParam("exorderno", orderNo);
		request.addParam("price", 600);
		return request.genSignedUrlParamString(appKey());
	}

	/** The game's RSA private key, Base64, as it signs its orders. */
	static String appKey() throws Exception {
		// Each call makes a new 1024-bit pair, and only the private half leaves the method, as
		// Base64 of the PKCS#8 bytes that getEncoded gives for an RSA private key.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
	}

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		PayPageServer pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		// A balance of 1000 covers the 600 order A1.
		pages.account(LenovoIDApi.quickLoginUser).balance = 1000;
		try {
			Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
			// The SDK is inited with the first activity, and the cashiers later open in other
			// activities; idle(20) gives its threads about 0.4 s.
			PayController.initSdk(game, "app1");
			idle(20);

			Activity host = Robolectric.buildActivity(GameActivity.class).setup().get();
			PayController controller = new PayController();
			// Robolectric doesn't run the cashier by itself, so the controller's views are read
			// from host after idle(30), about 0.6 s.
			controller.startPay(host, order("A1"), null, new Printer());
			idle(30);
			System.out.println("cashier: " + texts(host, "goods_item_name", "goods_order_price", "goods_order_rmb",
					"account_text", "balance_text"));
			host.findViewById(id(host, "btn_pay")).performClick();
			idle(30);

			Activity again = Robolectric.buildActivity(GameActivity.class).setup().get();
			PayController second = new PayController();
			second.startPay(again, order("A2"), null, new Printer());
			idle(30);
			System.out.println("cashier: " + texts(again, "account_text", "balance_text"));
			second.dispatchKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// getLatestDialog gives the dialog shown last, so if the back key shows none this is
			// an older dialog or null, and the next line throws.
			Dialog dialog = ShadowDialog.getLatestDialog();
			System.out.println("dialog: " + ((TextView) dialog.findViewById(id(again, "txt_message"))).getText());
			dialog.findViewById(id(again, "btn_confirm")).performClick();
			idle(20);

			// a single-player game: pay checks the account app, then opens 008's cashier in PayManagerActivity
			PackageInfo lsf = new PackageInfo();
			lsf.packageName = "com.lenovo.lsf";
			// Registers the package with Robolectric's package manager, so a lookup of it by name
			// finds it installed.
			shadowOf(game.getPackageManager()).installPackage(lsf);
			PayController.initSingleSdk(game, "app1", false);
			PayController.checkApkCanPay(game, ret -> System.out.println("checkApkCanPay: " + ret));
			idle(30);
			// Set to exactly the 600 price of A3.
			pages.account(LenovoIDApi.quickLoginUser).balance = 600;
			// Unlike order(), this request stays unsigned and waresid is an int; pay gets the key
			// from appKey() alongside it.
			PayRequest request = new PayRequest();
			request.addParam("appid", "app1");
			request.addParam("waresid", 7);
			request.addParam("exorderno", "A3");
			request.addParam("price", 600);
			PayController.pay(game, appKey(), request, new Printer());
			idle(30);
			// Robolectric only records the intent that pay starts, so the cashier is built from
			// the intent taken off the game's queue.
			Activity cashier = Robolectric.buildActivity(PayManagerActivity.class,
					shadowOf(game).getNextStartedActivity()).setup().get();
			idle(30);
			System.out.println("cashier: " + texts(cashier, "account_text", "balance_text"));
			cashier.findViewById(id(cashier, "btn_pay")).performClick();
			idle(30);
		} finally {
			server.stop();
		}
	}

	static class Printer implements IPayResultCallback {
		public void onPayResult(int resultCode, String signValue, String resultInfo) {
			System.out.println("onPayResult: " + resultCode + " " + signValue + " " + resultInfo);
		}
	}

	/**
	 * Looks the id up by name in the activity's package; getIdentifier gives 0 for a name it
	 * doesn't know.
	 */
	static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/**
	 * Joins the texts with single spaces and trims the end, e.g. "Gem 600"; a missing view throws
	 * a NullPointerException before the cast.
	 */
	static String texts(Activity activity, String... ids) {
		StringBuilder out = new StringBuilder();
		for (String name : ids) {
			out.append(((TextView) activity.findViewById(id(activity, name))).getText()).append(' ');
		}
		return out.toString().trim();
	}

	/**
	 * Runs a fixed number of rounds with no condition, sleeping 20 ms each, so idle(30) waits
	 * about 0.6 s plus the idle time.
	 */
	static void idle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
