/*
 * Runs the cashier hosted in the game's own activity against a stub pay server and prints each
 * step instead of asserting. Its static helpers are shared with other tests. order builds a signed
 * order string and registers the app's keys on the stub, and idle pumps the main looper. texts,
 * findText and find walk a view tree depth-first to collect visible text or to locate a view by
 * its text or tag.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.PassportFixture;
import com.lenovo.mpay.tools.PayRequest;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.preload.PayStatus;
import com.lenovo.pay.mobile.iapppaysecservice.preload.PrefetchHelper;
import com.lenovo.plat.PayProxy;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PayControllerServer;
import stubs.server.StubServer;

/**
 * 002's PayController flavour: the game prefetches the session, then hosts the cashier in its own
 * activity (PayControllerHostActivity) with PayController.start, and pays ware 7 (6 yuan) from
 * the V-coin balance of a signed-in player.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthPayControllerExample {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		PayControllerServer pay = new PayControllerServer().register(server);
		pay.addPayAccount(7, "V币");
		pay.balance = 1000;
		pay.userId = "U9";
		try {
			PayControllerHostActivity game = Robolectric.buildActivity(PayControllerHostActivity.class).setup().get();
			UserInfoManager.getInstance().setmIAppUserID("U9");
			LenovoIDApi.signIn("player@example.com");
			// The session is prefetched before the cashier starts; 50 idle rounds let its server
			// calls run, and PayStatus.state and the server's commands show how far it got.
			PrefetchHelper.preload(game, "app1");
			idle(50);
			System.out.println("prefetch: " + PayStatus.state + ", server commands " + pay.commands);

			game.controller = new PayController();
			// The signed order string is parsed back into a parameter map, the form that
			// PayController.start takes here.
			game.controller.start(game, new PayProxy().parseUrlParamToMap(order(pay, "600")), new IPayResultCallback() {
				public void onPayResult(int code, String signValue, String info) {
					System.out.println("result: " + code + " sign " + signValue + " info " + info);
				}
			});
			idle(50);
			StringBuilder shown = new StringBuilder();
			texts(game.getWindow().getDecorView(), shown);
			System.out.println("cashier: " + shown);
			// The click goes to the parent of the view tagged 7, as in PayProxyTest.
			View v = find(game.getWindow().getDecorView(), Integer.valueOf(7));
			((View) v.getParent()).performClick();
			idle(50);
			System.out.println("server balance after the pay: " + pay.balance);
		} finally {
			server.stop();
		}
	}

	/**
	 * The game's order for ware 7 of app1 at the price (fen), k=v pairs signed as a game signs them
	 * (PayRequest, with the game maker's private key); the server is given the app's public key.
	 */
	public static String order(PayControllerServer pay, String price) throws Exception {
		// key[0] and key[2], joined by a plus sign and Base64-encoded, sign the request, while
		// key[1] and key[2] are stored under app1 for the server.
		String[] key = PassportFixture.keys();
		pay.appKeys.put("app1", new String[] { key[1], key[2] });
		PayRequest request = new PayRequest();
		request.addParam("appid", "app1");
		request.addParam("waresid", 7);
		request.addParam("exorderno", "A1");
		request.addParam("price", Integer.valueOf(price));
		return request.genSignedUrlParamString(java.util.Base64.getEncoder().encodeToString((key[0] + "+" + key[2]).getBytes("UTF-8")));
	}

	/**
	 * Each round runs the main looper's queued tasks and then sleeps 50 ms so background threads
	 * can post more, about 2.5 seconds over 50 rounds.
	 */
	static void idle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	public static void texts(View view, StringBuilder out) {
		// Only visible, non-empty TextViews are written, each as "[text] ". Visibility is checked
		// per view, so text inside a hidden parent is still collected.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			out.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The visible view showing the text. */
	public static View findText(View view, String text) {
		// Unlike texts, a hidden view cuts off its whole subtree, and the first match in
		// depth-first order wins.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static View find(View view, Object tag) {
		// Calling equals on the wanted tag rather than on the view's tag copes with views that
		// have no tag.
		if (tag.equals(view.getTag())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), tag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
