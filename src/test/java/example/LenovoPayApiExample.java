/*
 * Runs the pay API against a stub page server that sells ware 7 and holds the signed-in player's
 * balance, printing each step instead of asserting. After init, it installs a fake account app
 * package for the can-pay check and pays once from the cashier. It then opens a second cashier and
 * answers the back-key dialog. The helpers pay, id and texts start a cashier, resolve id names and
 * read TextViews.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IPayResultCallback;
import com.lenovo.pay.api.LenovoPayApi;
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
 * The LenovoPayApi flavour (004-006): the game inits, checks the account app, pays once from its
 * balance, then opens the cashier again and leaves it by the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class LenovoPayApiExample {
	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		PayPageServer pages = PayPageServer.on(server).addGoods(7, "Gem", "0", 600);
		pages.account(LenovoIDApi.quickLoginUser).balance = 1000;
		LenovoIDApi.signIn(LenovoIDApi.quickLoginUser);
		try {
			Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
			LenovoPayApi.init(game, "app1");
			idle(30);
			// The analytics tracker's recorded events show what init reported.
			System.out.println("analytics: " + AnalyticsTracker.getInstance().events());

			PackageInfo lsf = new PackageInfo();
			lsf.packageName = "com.lenovo.lsf";
			lsf.versionCode = 6002046;
			// Installing through the shadow package manager makes the package visible to package
			// lookups within this test.
			shadowOf(game.getPackageManager()).installPackage(lsf);
			LenovoPayApi.checkApkCanPay(game, ret -> System.out.println("checkApkCanPay: " + ret));
			idle(30);

			Activity cashier = pay(game, "A1");
			System.out.println("cashier: " + texts(cashier, "goods_item_name", "goods_order_price", "goods_order_rmb",
					"account_text", "balance_text"));
			cashier.findViewById(id(cashier, "btn_pay")).performClick();
			idle(30);

			Activity again = pay(game, "A2");
			System.out.println("cashier: " + texts(again, "account_text", "balance_text"));
			// The back key on the second cashier is expected to raise a confirm dialog, read as
			// the latest dialog, whose views are looked up with the cashier's resources.
			again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Dialog dialog = ShadowDialog.getLatestDialog();
			System.out.println("dialog: " + ((TextView) dialog.findViewById(id(again, "txt_message"))).getText());
			dialog.findViewById(id(again, "btn_confirm")).performClick();
		} finally {
			server.stop();
		}
	}

	/** The game's pay call with its RSA key as the app key; returns the cashier activity it starts. */
	static Activity pay(Activity game, String orderNo) throws Exception {
		// Each call makes a new 1024-bit RSA key pair and passes the Base64-encoded private key as
		// the app key, so no two pays share a key.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		String appKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
		PayRequest request = new PayRequest();
		request.addParam("appid", "app1");
		request.addParam("waresid", 7);
		request.addParam("wasename", "Gem");
		request.addParam("exorderno", orderNo);
		request.addParam("price", 600);
		LenovoPayApi.pay(game, appKey, request, new IPayResultCallback() {
			public void onPayResult(int resultCode, String signValue, String resultInfo) {
				System.out.println("pay result: " + resultCode + " " + signValue + " " + resultInfo);
			}
		});
		// The cashier is built from the intent that the pay call started, then idled for 30 rounds
		// of 20 ms before it is returned.
		Intent started = shadowOf(game).getNextStartedActivity();
		Activity cashier = Robolectric.buildActivity(PayManagerActivity.class, started).setup().get();
		idle(30);
		return cashier;
	}

	static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	static String texts(Activity activity, String... ids) {
		StringBuilder sb = new StringBuilder();
		for (String name : ids) {
			// Every name passed must resolve to a TextView in the cashier layout.
			sb.append(name).append('=').append(((TextView) activity.findViewById(id(activity, name))).getText()).append(' ');
		}
		// The output is name=text pairs separated by spaces, with the trailing space trimmed, for
		// example "account_text=X balance_text=Y".
		return sb.toString().trim();
	}
}
