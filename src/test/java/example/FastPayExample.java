/*
 * Walks two bank-card payments through the FastPay activity against a stub server and prints each
 * outcome. The first uses a card id the stub already knows. The second leaves the card id empty
 * and fills in the card page: it fetches the SMS code the stub issued, picks the expiry month and
 * year from dialogs and types the CVV on a popup keypad before submitting. The shared steps are
 * start, idle, idleUntilFinished and report, which launch FastPay as a pay handler would, pump the
 * looper, wait for it to finish and read the result intent.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.FastPayRequest;
import com.lanmevia.sdk.activity.res2jar.Id_List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FastPayServer;
import stubs.server.StubServer;

/**
 * The bank-card fast pay (002): the game's pay handler starts FastPay for a bound card (request
 * 1001) and for a new card (1002); the new card is entered on the card page and bound.
 */
@RunWith(RobolectricTestRunner.class)
public class FastPayExample {
	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		FastPayServer fastPay = FastPayServer.register(server);
		fastPay.bindIds.add("BC1"); // the card the player bound in an earlier session
		try {
			Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();

			Activity bound = start(game, "BC1", "order-1", 1001);
			idleUntilFinished(bound);
			report(bound);
			// The next pay waits until FastPay.appKey is empty again, for up to 500 rounds of 20
			// ms.
			for (int i = 0; i < 500 && !FastPay.appKey.isEmpty(); i++) {
				idle(1); // the bound card's session end is answered before the next pay starts
			}

			Activity card = start(game, "", "order-2", 1002);
			// The card number field appears only after some looper rounds, so the test polls for
			// it before touching the page.
			for (int i = 0; i < 500 && card.findViewById(Id_List.cardno) == null; i++) {
				idle(1);
			}
			System.out.println("card page: " + ((TextView) card.findViewById(Id_List.TextBank)).getText());
			((EditText) card.findViewById(Id_List.cardno)).setText("6222020200112233445");
			((EditText) card.findViewById(Id_List.phone)).setText("13800138000");
			card.findViewById(Id_List.getcode).performClick();
			idle(50);
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", SMS code " + fastPay.smsCode);
			((EditText) card.findViewById(Id_List.code)).setText(fastPay.smsCode);
			card.findViewById(Id_List.month).performClick();
			// Items 5 and 4 are zero-based positions in the month and year dialogs' lists.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
			card.findViewById(Id_List.year).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
			card.findViewById(Id_List.cvv2).performClick();
			PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			for (String digit : new String[] { "1", "2", "3" }) {
				// Each digit is typed by scanning the keypad ids in this range for the button
				// whose label matches, so the test does not depend on which id holds which digit.
				for (int id = 0x7f080000; id <= 0x7f08000a; id++) {
					Button key = (Button) keyboard.getContentView().findViewById(id);
					if (key != null && key.getText().toString().equals(digit)) {
						key.performClick();
					}
				}
			}
			keyboard.getContentView().findViewById(0x7f08000d).performClick();
			System.out.println("card page: card " + ((EditText) card.findViewById(Id_List.cardno)).getText()
					+ ", expiry " + ((TextView) card.findViewById(Id_List.month_text)).getText() + "/"
					+ ((TextView) card.findViewById(Id_List.year_text)).getText());
			card.findViewById(Id_List.sumbit).performClick();
			idleUntilFinished(card);
			report(card);
		} finally {
			server.stop();
		}
	}

	/** Starts FastPay as the pay handlers do: extras bindid and mparamurl, for a result. */
	static Activity start(Activity game, String bindId, String orderId, int requestCode) {
		FastPayRequest request = new FastPayRequest();
		request.addParam("cpid", 1001);
		request.addParam("userid", "1000073");
		request.addParam("amount", 600);
		request.addParam("waresdesc", "Gem");
		request.addParam("bindid", bindId);
		request.addParam("cporderid", orderId);
		Intent intent = new Intent(game, FastPay.class).putExtra("bindid", bindId)
				.putExtra("mparamurl", request.genSignedUrlParamString("cpkey"));
		game.startActivityForResult(intent, requestCode);
		Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
		// The intent the game tried to start is taken from its shadow and used to build the
		// FastPay activity, because Robolectric does not start it itself.
		return Robolectric.buildActivity(FastPay.class, started).setup().get();
	}

	static void report(Activity fastPay) {
		// Reads the result code and the signvalue and BindCardInfo extras that FastPay set before
		// finishing.
		Intent data = shadowOf(fastPay).getResultIntent();
		System.out.println("result " + shadowOf(fastPay).getResultCode() + ": signvalue=" + data.getStringExtra("signvalue")
				+ " BindCardInfo=" + data.getStringExtra("BindCardInfo"));
	}

	static void idleUntilFinished(Activity activity) throws InterruptedException {
		// Gives up after 500 rounds, about ten seconds, rather than waiting forever if FastPay
		// never finishes.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			idle(1);
		}
	}

	static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
