package com.lenovo.mpay.ifmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iapppay.a_2;
import com.lenovo.mpay.tools.PayRequest;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SessionManager;
import com.lenovo.plat.MyApplication;
import com.lenovo.plat.PayProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import example.GameActivity;
import stubs.server.PassportServer;
import stubs.server.StubServer;

/** 001's flavour of SDKApi, started as a game starts it, against the passport server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SDKApiTest {
	static final String APP = "300001";
	StubServer server;
	PassportServer passport;
	GameActivity game;
	String cpPrivate, cpPublic; // the game maker's keys, as PayRequest takes them
	String resultPublic; // what verifies the SDK's result signature
	int[] code = { 0 };
	String[] sign = new String[1];
	String[] info = new String[1];

	@Before
	public void setUp() throws Exception {
		// a new server knows no keys, session or user of an earlier test
		SessionManager.getInstance().clear();
		UserInfoManager.getInstance().setmIAppUserID("");
		passport = new PassportServer();
		server = StubServer.start().route("/mpay/", passport);
		PassportServer.App app = passport.addApp(APP);
		app.prices.put(1, 100);
		app.prices.put(2, 0);
		String[] cp = keys();
		app.cpExponent = cp[1];
		app.cpModulus = cp[2];
		cpPrivate = Base64.getEncoder().encodeToString((cp[0] + "+" + cp[2]).getBytes("UTF-8"));
		String[] result = keys();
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
	static String[] keys() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		java.security.KeyPair kp = g.generateKeyPair();
		BigInteger n = ((RSAPublicKey) kp.getPublic()).getModulus();
		return new String[] { ((RSAPrivateKey) kp.getPrivate()).getPrivateExponent().toString(16),
				((RSAPublicKey) kp.getPublic()).getPublicExponent().toString(16), n.toString(16) };
	}

	String order(int chargePoint, int price, String exOrderNo) {
		PayRequest r = new PayRequest();
		r.addParam("appid", APP);
		r.addParam("waresid", chargePoint);
		r.addParam("exorderno", exOrderNo);
		r.addParam("price", price);
		r.addParam("cpprivateinfo", "level7");
		return r.genSignedUrlParamString(cpPrivate);
	}

	void pay(String params) {
		SDKApi.startPay(game, params, new IPayResultCallback() {
			public void onPayResult(int resultCode, String signValue, String resultInfo) {
				code[0] = resultCode;
				sign[0] = signValue;
				info[0] = resultInfo;
			}
		});
	}

	/** Runs the main looper until the condition holds (the SDK talks to the server off it). */
	static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void initFillsTheApplicationAndCallsTheOutsideInitialiser() {
		SDKApi.init(game, 0, APP);
		assertEquals(APP, MyApplication.getInstance().mAppID);
		assertEquals(APP, a_2.appId);
		assertTrue(PayProxy.mInitCalled);
		assertTrue(DebugFlags.isDebug);
	}

	@Test
	public void initChecksTheAppIdAndTheSdkType() {
		a_2.appId = null;
		SDKApi.init(game, 0, "");
		SDKApi.init(game, 2, APP);
		assertNull(a_2.appId);
	}

	@Test
	public void startPayRunsTheSessionAndPricingAndOpensTheCashier() throws Exception {
		SDKApi.init(game, 1, APP);
		pay(order(1, 100, "ORDER-1"));
		until(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(PayHubActivity.class.getName(), next.getComponent().getClassName());
		for (String page : new String[] { "init", "session", "config", "register", "pricing" })
			assertEquals(page, 1, server.requests("/mpay/" + page).size());
		assertEquals(0, code[0]);
	}

	@Test
	public void aFreeOrderEndsWith1001SignedForTheGame() throws Exception {
		SDKApi.init(game, 1, APP);
		pay(order(2, 0, "ORDER-2"));
		until(() -> code[0] != 0);
		assertEquals(1001, code[0]);
		assertEquals(APP + "&2&ORDER-2&0", info[0]);
		assertTrue(PayRequest.isLegalSign(sign[0], resultPublic));
		assertTrue(game.isFinishing());
	}

	/** The last dialog shown that holds the view. */
	static Dialog shown(int viewId) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(viewId) != null)
				found = d;
		return found;
	}

	@Test
	public void anOrderNotSignedByTheGameFailsAtPricing() throws Exception {
		SDKApi.init(game, 1, APP);
		pay(order(1, 100, "ORDER-3").replaceFirst("price=100", "price=1"));
		int msg = game.getResources().getIdentifier("dialog_tv_msg", "id", game.getPackageName());
		until(() -> shown(msg) != null);
		Dialog tips = shown(msg);
		assertEquals("order sign check failed", ((TextView) tips.findViewById(msg)).getText().toString());
		tips.findViewById(game.getResources().getIdentifier("dialog_button", "id", game.getPackageName())).performClick();
		assertEquals(1002, code[0]);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void startPayBeforeInitDoesNothing() {
		PayProxy.mInitCalled = false;
		pay(order(1, 100, "ORDER-4"));
		assertNotNull(SDKApi.mParamUrl);
		assertEquals(0, server.requests().size());
	}
}
