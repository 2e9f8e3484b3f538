/*
 * Sets up what the passport-side tests need before each test runs. setUp clears the session and
 * sign-in state left by earlier tests, and starts a stub server whose /mpay/ and /paywap/ routes
 * both go to one PassportServer. It registers one app with three charge-point prices and two fresh
 * RSA key pairs, then builds a GameActivity. Tests then call openCashier or startCashier, which
 * sign an order with cpPrivate, hand it to SDKApi.startPay through pay, and build the
 * PayHubActivity that the game starts. The pay callback's answer lands in code, sign and info, and
 * tearDown stops the server after each test.
 */
package com.lenovo.mpay.ifmgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.tools.PayRequest;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectCardAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SessionManager;
import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import example.GameActivity;
import stubs.server.PassportServer;
import stubs.server.StatsServer;
import stubs.server.StubServer;

/**
 * What 001's tests share: the passport server stand-in with one app (charge point 1 costs 100
 * fen, 2 is free, 3 costs 1980), the game maker's keys, a game activity, and the game's result callback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PassportFixture {
	public static final String APP = "300001";
	protected StubServer server;
	protected PassportServer passport;
	protected GameActivity game;
	protected String cpPrivate, cpPublic; // the game maker's keys, as PayRequest takes them
	protected String resultPublic; // what verifies the SDK's result signature
	/**
	 * One-element holders that the pay callback writes; startCashier resets code to 0 before each
	 * order.
	 */
	protected int[] code = { 0 };
	protected String[] sign = new String[1];
	protected String[] info = new String[1];
	/**
	 * The controller of the last cashier built, kept so that tests can drive its lifecycle later.
	 */
	protected ActivityController<PayHubActivity> cashier;

	@Before
	public void setUp() throws Exception {
		// a new server knows no keys, session or user of an earlier test
		SessionManager.getInstance().clear();
		LenovoIDApi.signOut();
		UserInfoManager.getInstance().setmIAppUserID("");
		passport = new PassportServer();
		server = StubServer.start().route("/mpay/", passport).route("/paywap/", passport);
		StatsServer.register(server);
		PassportServer.App app = passport.addApp(APP);
		app.prices.put(1, 100);
		app.prices.put(2, 0);
		app.prices.put(3, 1980);
		String[] cp = keys();
		app.cpExponent = cp[1];
		app.cpModulus = cp[2];
		// cp[0] is the private exponent and cp[2] the modulus, joined with + and Base64-encoded.
		// The server keeps the matching public exponent so it can check the game's signature.
		cpPrivate = Base64.getEncoder().encodeToString((cp[0] + "+" + cp[2]).getBytes("UTF-8"));
		String[] result = keys();
		// The roles are reversed for results: the server signs with the private exponent, and
		// resultPublic keeps the public exponent and modulus to verify with.
		app.resultExponent = result[0];
		app.resultModulus = result[2];
		resultPublic = Base64.getEncoder().encodeToString((result[1] + "+" + result[2]).getBytes("UTF-8"));
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** An RSA key pair as hex: private exponent, public exponent, modulus. */
	public static String[] keys() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		// The keys are 1024 bits; toString(16) gives lowercase hex without leading zeros.
		g.initialize(1024);
		java.security.KeyPair kp = g.generateKeyPair();
		BigInteger n = ((RSAPublicKey) kp.getPublic()).getModulus();
		return new String[] { ((RSAPrivateKey) kp.getPrivate()).getPrivateExponent().toString(16),
				((RSAPublicKey) kp.getPublic()).getPublicExponent().toString(16), n.toString(16) };
	}

	protected String order(int chargePoint, int price, String exOrderNo) {
		PayRequest r = new PayRequest();
		r.addParam("appid", APP);
		r.addParam("waresid", chargePoint);
		r.addParam("exorderno", exOrderNo);
		r.addParam("price", price);
		r.addParam("cpprivateinfo", "level7");
		// The price goes into the order as given, whatever app.prices holds, and all the
		// parameters are signed with cpPrivate.
		return r.genSignedUrlParamString(cpPrivate);
	}

	protected void pay(String params) {
		// The callback only stores its arguments; nothing waits here, so callers poll with until.
		SDKApi.startPay(game, params, new IPayResultCallback() {
			public void onPayResult(int resultCode, String signValue, String resultInfo) {
				code[0] = resultCode;
				sign[0] = signValue;
				info[0] = resultInfo;
			}
		});
	}

	/** Runs the main looper until the condition holds (the SDK talks to the server off it). */
	protected static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
		example.Looping.waitFor(done);
	}

	/** The last dialog shown that holds the view. */
	protected static Dialog shown(int viewId) {
		Dialog found = null;
		// Every shown dialog is scanned and the last one that holds the view wins; the result is
		// null when none does.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(viewId) != null)
				found = d;
		return found;
	}


	/** The view of that id name in the activity or dialog's window. */
	protected int id(String name) {
		// getIdentifier returns 0 for an unknown name, so a wrong name finds no view.
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	/**
	 * Signs the player in with that balance (fen), starts the 100-fen order and opens the cashier
	 * that the SDK starts.
	 */
	protected PayHubActivity openCashier(int balance) throws Exception {
		// Charge point 1 at 100 fen matches the price that setUp registers for it.
		return openCashier(balance, 1, 100);
	}

	protected PayHubActivity openCashier(int balance, int chargePoint, int price) throws Exception {
		// The user is added on the server before signing in, and SDKApi.init runs before the first
		// pay.
		passport.addUser(LenovoIDApi.quickLoginUser, balance);
		LenovoIDApi.signIn(LenovoIDApi.quickLoginUser);
		SDKApi.init(game, 1, APP);
		return startCashier(chargePoint, price);
	}

	/** Starts another order of the player signed in and opens its cashier. */
	protected PayHubActivity startCashier(int chargePoint, int price) throws Exception {
		code[0] = 0;
		// System.nanoTime keeps every order number distinct within a run.
		pay(order(chargePoint, price, "ORDER-" + System.nanoTime()));
		// peek leaves the intent recorded, so the get on the next line still finds it.
		until(() -> shadowOf(game).peekNextStartedActivity() != null);
		cashier = Robolectric.buildActivity(PayHubActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		PayHubActivity hub = cashier.get();
		// The grid gets its adapter once the charge list has arrived from the server; idling the
		// main looper afterwards runs whatever the activity posted in the meantime.
		until(() -> ((android.widget.GridView) hub.findViewById(id("gridview_chargelist"))).getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		return hub;
	}

	/** The player's balance (fen) on the server. */
	protected int balance() {
		for (PassportServer.User u : passport.users.values())
			if (LenovoIDApi.quickLoginUser.equals(u.userName))
				return u.balance;
		// Returns -1 when no server user has the signed-in name.
		return -1;
	}

	/** The cashier's phone-card screen, as its top-up grid opens it to pay the order. */
	protected SelectCardAmountActivity cardScreen(PayHubActivity hub) {
		PayTypeSchema card = new PayTypeSchema();
		// The screen is given payType 2 with CARD_TYPE_PHONE and IS_PAY true, and is built
		// directly instead of by clicking the grid.
		card.payType = 2;
		Intent intent = new Intent(hub, SelectCardAmountActivity.class).putExtra("CARD_TYPE", "CARD_TYPE_PHONE")
				.putExtra("PAY_TYPE_SCHEMA", card).putExtra("IS_PAY", true);
		return Robolectric.buildActivity(SelectCardAmountActivity.class, intent).setup().get();
	}

	protected void submitCard(SelectCardAmountActivity screen, String number, String password) {
		((EditText) screen.findViewById(id("et_input_card_number"))).setText(number);
		((EditText) screen.findViewById(id("et_input_card_password"))).setText(password);
		// Only fills the two fields and clicks submit; callers wait with until for what follows.
		screen.findViewById(id("btn_submit_pay")).performClick();
	}
}
