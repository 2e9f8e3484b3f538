/*
 * Fires the VB_TYPE_CHOOSE intent as a game's SDK would, and lets Robolectric resolve the action
 * to the cashier activity declared for it. It then drives that cashier against a PayPageServer: it
 * lists the charge channels, clicks the first, and pays by card on the page the third item opens.
 * Robolectric starts nothing by itself, so each page is built from its recorded intent, and the
 * card page's result is handed back to the cashier by hand. The test prints each step and asserts
 * nothing.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.lsf.pay.ui.PhoneCardAmountChooseActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PayPageServer;
import stubs.server.StubServer;

/**
 * 003's flavour: the game's pay SDK fires com.lenovo.lsf.account.VB_TYPE_CHOOSE for result 3, as
 * 008's ChargeController (and 005's, 009's charge code) does, when the account lacks V-coins.
 * Android (here Robolectric) opens the account app's cashier from it; the player tries Alipay,
 * whose stand-in answers unpaid, then charges by a prepaid card the server knows, and the cashier
 * returns charge_result to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class VBTypeChooseExample {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		PayPageServer pages = PayPageServer.on(server);
		// The cashier gets the channels 8, 7, 10 and 27 in that order, a notice and null; below,
		// list item 0 is clicked as Alipay and item 2 as the card page.
		pages.charges.cashier(new int[] { 8, 7, 10, 27 }, "V-coins charged here pay for games", null);
		// A card with number 1234 and password 5678, worth 1000, which fill() types in later.
		pages.charges.addCard("1234", "5678", 1000);
		try {
			Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
			// A fee of 600 with a balance of 0, so needCharge is 600.
			JSONObject params = new JSONObject().put("appId", "app1").put("appKey", "").put("cpOrderID", "A1")
					.put("st", "ST-realm-player").put("stEncrptKey", "").put("fee", 600).put("needCharge", 600)
					.put("balance", 0).put("accountName", "player").put("orderDesc", "Gem");
			Intent charge = new Intent("com.lenovo.lsf.account.VB_TYPE_CHOOSE");
			charge.setPackage("com.lenovo.lsf");
			charge.putExtra("charge_params", params.toString());
			charge.putExtra("charge_from_game_sdk_new", true);
			charge.putExtra("current_account", "player");
			// Request code 3; Robolectric only records the intent, which the next line takes back.
			game.startActivityForResult(charge, 3);

			Intent sent = shadowOf(game).getNextStartedActivityForResult().intent;
			// Resolves by the action alone, without the package; if no declared activity matches,
			// resolveActivity gives null and this line throws.
			String name = game.getPackageManager().resolveActivity(new Intent(sent.getAction()), 0).activityInfo.name;
			System.out.println("Android opens: " + name);
			// The class must be an Activity subclass, and it is started with the sent intent and
			// its extras.
			Activity cashier = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), sent).setup().get();
			idle(30);
			ListView list = (ListView) cashier.findViewById(id(cashier, "list_charge_type"));
			// Each adapter item is a Map whose ItemText entry is the channel's label.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println("channel: " + ((Map<?, ?>) list.getAdapter().getItem(i)).get("ItemText"));
			}
			System.out.println("notice: " + ((TextView) cashier.findViewById(id(cashier, "tv_notice"))).getText());

			// performItemClick takes the view, the position and the id, here position 0 and id 0.
			list.performItemClick(list, 0, 0);
			idle(30);
			// The stub client answers 6001 unless a test sets AlipayClient.nextResult, and none is
			// set here.
			System.out.println("Alipay: " + ShadowToast.getTextOfLatestToast());

			list.performItemClick(list, 2, 2);
			// The recorded request is kept so that its intent can be replayed to the cashier.
			ShadowActivity.IntentForResult cardPage = shadowOf(cashier).getNextStartedActivityForResult();
			System.out.println("opens: " + cardPage.intent.getComponent().getClassName());
			PhoneCardAmountChooseActivity card = Robolectric.buildActivity(PhoneCardAmountChooseActivity.class,
					cardPage.intent).setup().get();
			card.findViewById(1000).performClick();
			fill(card, "1234", "5678");
			idle(30);
			System.out.println("card page returns: " + shadowOf(card).getResultCode() + " (RESULT_OK is -1)");
			// receiveResult looks up the cashier's request for that intent and calls its
			// onActivityResult with the card page's code and data, as a return from that page
			// would.
			shadowOf(cashier).receiveResult(cardPage.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
			idle(5);
			System.out.println("cashier returns to the game: " + shadowOf(cashier).getResultCode() + " charge_result="
					+ shadowOf(cashier).getResultIntent().getStringExtra("charge_result"));
			// "player" is the account that current_account and accountName name above.
			System.out.println("server balance of player: " + pages.account("player").balance);
		} finally {
			server.stop();
		}
	}

	/** Types the card number and password into the card page's two fields and sends it. */
	static void fill(PhoneCardAmountChooseActivity card, String number, String password) {
		// Relies on the card page's layout: the content frame's first child is a group whose
		// children 1 and 2 are the fields and 3 sends, so reordering that layout breaks this.
		android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) card
				.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) page.getChildAt(1)).setText(number);
		((TextView) page.getChildAt(2)).setText(password);
		page.getChildAt(3).performClick();
	}

	static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/**
	 * Sleeps 20 ms a round, so idle(30) waits about 0.6 s.
	 */
	static void idle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
