/*
 * Base for PayController tests. Before each test a StubServer starts with the PayController
 * handlers, the SDK's singletons are reset to a fresh install and the host activity is built;
 * after it the server stops and the account is cleared and signed out. startPay builds a
 * controller, hands it to the host activity and starts it on a parsed order, and its callback
 * writes code, sign value and info into result. waitForCashier and waitForResult poll the
 * controller and result through waitFor, which runs the main looper while network work finishes on
 * other threads. The other helpers find widgets by text or id, serve payment settings and drive
 * the card top-up page.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.preload.PayStatus;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppInfoHolder;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayWebDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.plat.PayProxy;

import java.util.Map;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.AuthPayControllerExample;
import example.PayControllerHostActivity;
import stubs.server.PayControllerServer;
import stubs.server.StubServer;

/** The PayController flavour (002) against its passport/account/charge server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ControllerTestCase {
	protected StubServer server;
	protected PayControllerServer pay;
	protected Activity activity;
	protected final StringBuilder result = new StringBuilder();
	protected PayController controller;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		pay = new PayControllerServer().register(server);
		// The SDK's singletons outlive a test: each starts as a fresh install.
		AppInfoHolder.getInstance().clear();
		PayManager.getInstance().setSessionKey("");
		PayManager.getInstance().storeToken("");
		UserInfoManager.getInstance().setmIAppUserID("");
		UserInfoManager.getInstance().setSt("");
		PayStatus.state = PayStatus.State.OFF;
		// The activity is built after the resets, so its setup sees the cleared singletons.
		activity = Robolectric.buildActivity(hostClass()).setup().get();
	}

	/** The game activity that hosts the SDK. */
	protected Class<? extends Activity> hostClass() {
		// startPay casts the activity to PayControllerHostActivity, so an override must still
		// return that class or a subclass of it.
		return PayControllerHostActivity.class;
	}

	@After
	public void stopServer() {
		server.stop();
		// The account this test signed in doesn't outlive it.
		UserInfoManager.getInstance().setIfActive(false);
		UserInfoManager.getInstance().setBalance(0);
		UserInfoManager.getInstance().setUserName("");
		UserInfoManager.getInstance().setSt("");
		UserInfoManager.getInstance().setmIAppUserID("");
		LenovoIDApi.signOut();
	}

	/** What the window shows, "[text] " each. */
	protected String shown(View root) {
		StringBuilder out = new StringBuilder();
		AuthPayControllerExample.texts(root, out);
		return out.toString();
	}

	/** Taps the visible view that shows the text. */
	protected void tap(String text) {
		// Searches the whole window; when nothing shows the text, assertNotNull fails with the
		// text as its message.
		View v = AuthPayControllerExample.findText(activity.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		v.performClick();
	}

	/** A returning user (known id, signed in) opens the cashier on ware 7 at 6 yuan. */
	protected void startPay(String price) throws Exception {
		startPay(price, true);
	}

	/** Opens the cashier for a returning user, or for a new one (unknown, signed out). */
	protected void startPay(String price, boolean returning) throws Exception {
		// A new user gets no id on the server or in UserInfoManager and stays signed out, as
		// startServer and stopServer left them.
		if (returning) {
			pay.userId = "U9";
			UserInfoManager.getInstance().setmIAppUserID("U9");
			LenovoIDApi.signIn("player@example.com");
		}
		startPay(new PayProxy().parseUrlParamToMap(AuthPayControllerExample.order(pay, price)));
	}

	/** Opens the cashier on the game's order (its k=v pairs). */
	protected void startPay(Map params) {
		controller = new PayController();
		((PayControllerHostActivity) activity).controller = controller;
		controller.start(activity, params, new IPayResultCallback() {
			public void onPayResult(int code, String signValue, String info) {
				// Writes "code sign info" separated by single spaces; result stays empty until the
				// first callback, which is what waitForResult waits for.
				result.append(code).append(' ').append(signValue).append(' ').append(info);
			}
		});
	}

	protected void waitForCashier() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return controller.payView != null;
			}
		});
	}

	protected void waitForResult() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result.length() > 0;
			}
		});
	}

	/** The text box of the card form's row (card_num, card_pwd, ...). */
	protected EditText field(String row) {
		// Finds the row by its id, then the et text box inside it; both ids resolve through
		// ResourceUtil.getId and the cast fails if the row holds no EditText.
		return (EditText) activity.getWindow().getDecorView().findViewById(ResourceUtil.getId(row)).findViewById(ResourceUtil.getId("et"));
	}

	/** Waits for the activity the SDK started, for a result or not. */
	protected Intent waitForStarted() throws Exception {
		final ShadowActivity shadow = shadowOf(activity);
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Checks a start for result first and otherwise a plain start, so either kind of
				// launch ends the wait.
				ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
				started[0] = forResult != null ? forResult.intent : shadow.getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** The Alipay settings the server sends: partner, seller, the web partner and the key that signs each order. */
	protected void serveAlipaySettings() throws Exception {
		java.security.KeyPairGenerator keys = java.security.KeyPairGenerator.getInstance("RSA");
		// A fresh 1024-bit RSA key on each call; the private key's encoded form, Base64 text, is
		// what the server hands out for signing orders.
		keys.initialize(1024);
		pay.config.put("ali_partner", "2088");
		pay.config.put("ali_seller", "seller@example.com");
		pay.config.put("ali_wappartner", "2088W");
		pay.config.put("ali_rsa_private", java.util.Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()));
	}

	/** The fast-pay settings the server sends: the merchant id, its key and the notify address. */
	protected void serveFastPaySettings() {
		pay.config.put("fast_pay_cpid", "88");
		pay.config.put("fast_pay_key", "k1");
		pay.config.put("fast_pay_url", "http://notify.example/");
	}

	/** Waits for the pay web dialog of the class and gives the address its page loaded. */
	protected String webPageOf(final Class<? extends Dialog> type) throws Exception {
		final Dialog[] shown = new Dialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Every shown dialog is checked and the last of the class wins, so a later dialog
				// of the same class replaces an earlier one.
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (type.isInstance(d)) {
						shown[0] = d;
					}
				}
				return shown[0] != null;
			}
		});
		// The dialog's content holds a layout whose first child is the WebView; the casts fail if
		// that layout changes.
		WebView page = (WebView) ((ViewGroup) ((ViewGroup) shown[0].findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		return shadowOf(page).getLastLoadedUrl();
	}

	/** Waits for Alipay's web page and checks that it opened the signed request of the web partner. */
	protected void assertAlipayWebPage() throws Exception {
		String url = webPageOf(AliPayWebDialog.class);
		// The address must start with the wap gateway's rest path, contain the web partner id and
		// carry a sign= parameter; the URL is the failure message.
		assertTrue(url, url.startsWith("http://wappaygw.alipay.com/service/rest.htm?") && url.contains("2088W") && url.contains("sign="));
	}

	/** The latest dialog's message (the cashier's dialogs show it in "dlg_tv"). */
	protected String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives an empty string when no dialog exists or it has no dlg_tv, so callers compare
		// without null checks.
		View text = dialog == null ? null : dialog.findViewById(ResourceUtil.getId("dlg_tv"));
		return text == null ? "" : ((TextView) text).getText().toString();
	}

	protected View window() {
		return activity.getWindow().getDecorView();
	}

	/** A Shenzhou phone card: its number and password. */
	protected static final String CARD = "12345678901234567", PIN = "123456789012345678";

	/** Opens the cashier's Shenzhou phone-card top-up page; the server honours CARD/PIN at value (fen). */
	protected void topUpWithPhoneCard(int value) throws Exception {
		// shenzhoufu_pay_szx lists the card values separated by #, and the card is stored under
		// number/password at the value given.
		pay.config.put("shenzhoufu_pay_szx", "1000#3000");
		pay.cards.put(CARD + "/" + PIN, value);
		topUpWith("2:神州行", "神州行充值");
	}

	/** Opens the top-up channel of the cashier that shows the text. */
	protected void topUpWith(String channel, final String shown) throws Exception {
		// Pay account 7 and the channel are added before startPay, so the server replies the
		// cashier reads at start carry them.
		pay.addPayAccount(7, "V币");
		pay.chargeChannels.add(channel);
		startPay("600");
		waitForCashier();
		tap("充值");
		// The top-up list comes from the server after the tap, so the wait polls the window until
		// the channel's text appears.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(window()).contains(shown);
			}
		});
		tapTile(shown);
	}

	/** Taps the tile that shows the text: the tile takes the tap, not its text. */
	protected void tapTile(String text) {
		View tile = AuthPayControllerExample.findText(window(), text);
		// The text view itself isn't clickable, so the walk climbs parents to the first clickable
		// one, the tile.
		while (!tile.isClickable()) {
			tile = (View) tile.getParent();
		}
		tile.performClick();
	}

	/** Types the card into the top-up page's form and pays. */
	protected void sendCard(String number, String password) {
		// Sets the texts directly, so no key handling runs on them.
		field("card_num").setText(number);
		field("card_pwd").setText(password);
		window().findViewById(ResourceUtil.getId("pay_btn")).performClick();
	}

	/** Types the card into the top-up page's form, pays, and waits for the top-up's poll to find it. */
	protected void payByCard(String number, String password) throws Exception {
		sendCard(number, password);
		waitForCredit();
	}

	protected void waitForCredit() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "充值成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The success toast alone isn't accepted; the server must also have received command 14.
		assertTrue(pay.commands.contains(14));
	}

	/** Runs the main looper until the condition holds (the network runs on background threads). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Delegates to the shared Looping helper so all subclasses poll the same way.
		example.Looping.waitFor(condition);
	}
}
