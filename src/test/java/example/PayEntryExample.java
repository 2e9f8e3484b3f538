/*
 * Runs two PayEntry orders against a CashierServer mounted on a local StubServer, with one goods
 * item, two channels and a signed-in user. It reads the cashier's views straight from the game
 * activity and takes the confirm and exit dialogs from ShadowDialog. It prints texts and asserts
 * nothing, and the finally block signs out and stops the server whatever fails.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.pay.mobile.cashier.PayEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.CashierServer;
import stubs.server.StubServer;

/**
 * 007's flavour: the game starts PayEntry once, then pays through the cashier that PayEntry draws
 * into the game's own activity (forwarding the back key), once with its V coins and once leaving by
 * the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class PayEntryExample {
	@Test
	public void run() throws Exception {
		StubServer stub = StubServer.start();
		CashierServer server = new CashierServer().register(stub).addGoods(1, "Gem", 600).addChannel(0, "V币")
				.addChannel(8, "支付宝");
		// A balance of 1000 covers the 600 order A1.
		server.balance = 1000;
		// The sign-in comes before any SDK call; the finally block signs out again.
		LenovoIDApi.signIn(LenovoIDApi.quickLoginUser);
		try {
			Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
			PayEntry.start(game, 0, "app1");
			idle(30);

			PayEntry entry = new PayEntry();
			// The order is an unsigned query string: waresid 1 is the goods added above, and the
			// price 600 equals its price.
			entry.pay(game, "appid=app1&waresid=1&quantity=1&exorderno=A1&price=600", new Printer());
			idle(30);
			System.out.println("cashier: " + texts(game, "goods_item_name", "goods_order_price", "username_text",
					"balance_coin", "balance_coin_unit"));
			game.findViewById(id(game, "vcoin_pay_btn")).performClick();
			// The dialog shown last after the click is taken as the confirm dialog; its dlg_tv
			// text is printed, and dlg_sure confirms.
			Dialog confirm = ShadowDialog.getLatestDialog();
			System.out.println("dialog: " + texts(confirm, game, "dlg_tv"));
			confirm.findViewById(id(game, "dlg_sure")).performClick();
			idle(30);

			Activity again = Robolectric.buildActivity(GameActivity.class).setup().get();
			PayEntry second = new PayEntry();
			second.pay(again, "appid=app1&waresid=1&quantity=1&exorderno=A2&price=600", new Printer());
			idle(30);
			System.out.println("cashier: " + texts(again, "balance_coin", "balance_coin_unit"));
			// The back key goes straight to the PayEntry, since GameActivity isn't set to forward
			// it in this test.
			second.onKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Dialog exit = ShadowDialog.getLatestDialog();
			System.out.println("dialog: " + texts(exit, again, "dlg_tv"));
			exit.findViewById(id(again, "dlg_sure")).performClick();
		} finally {
			LenovoIDApi.signOut();
			stub.stop();
		}
	}

	static final class Printer implements IPayResultCallback {
		public void onPayResult(int resultCode, String signValue, String resultInfo) {
			System.out.println("result: " + resultCode + " " + signValue + " " + resultInfo);
		}
	}

	/**
	 * Sleeps 50 ms a round, so idle(30) gives background threads about 1.5 s.
	 */
	static void idle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/**
	 * Prints name=text pairs, e.g. "balance_coin=1000"; a view that isn't found prints an empty
	 * text rather than failing, unlike the TextView cast in the other examples.
	 */
	static String texts(Activity activity, String... names) {
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			View v = activity.findViewById(id(activity, name));
			sb.append(name).append('=').append(v == null ? "" : ((TextView) v).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * The id is resolved through the activity, since id() takes an Activity, and the view is then
	 * searched in the dialog's window; a missing view throws.
	 */
	static String texts(Dialog dialog, Activity activity, String name) {
		return String.valueOf(((TextView) dialog.findViewById(id(activity, name))).getText());
	}
}
