/*
 * Drives the cashier against the stub servers and the fields inherited from ControllerTestCase.
 * One test opens the cashier through the SDK entry, builds the activity that entry launched and
 * pays ware 7 from the balance. Another calls the proxy directly and feeds it pay answers as
 * handler messages, and a third destroys the cashier and reads the stats post. The shared callback
 * appends each result to result, so an empty result means no payment has ended yet.
 */
package com.lenovo.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.view.View;

import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.PayManagerActivity;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.iapppaysecservice.ControllerTestCase;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import example.AuthPayControllerExample;
import stubs.server.StatsServer;

/** 002's flavour through the built entry: SDKApi.startPayController -> PayManagerActivity -> PayProxy.startpay. */
public class PayProxyTest extends ControllerTestCase {
	/**
	 * Records code and info as "code info", the form the assertions compare, for example "1001
	 * app1&7&A1".
	 */
	private final IPayResultCallback callback = new IPayResultCallback() {
		public void onPayResult(int code, String signValue, String info) {
			result.append(code).append(" ").append(info);
		}
	};

	/**
	 * Sets up a signed-in player whose user id matches on the SDK and stub server sides, with one
	 * pay account tagged 7 for the cashier to list and the tests to click.
	 */
	private void returningUser() {
		pay.userId = "U9";
		UserInfoManager.getInstance().setmIAppUserID("U9");
		LenovoIDApi.signIn("player@example.com");
		pay.addPayAccount(7, "V币");
	}

	private void waitForText(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AuthPayControllerExample.findText(activity.getWindow().getDecorView(), text) != null;
			}
		});
	}

	/** The game opens the cashier through SDKApi.startPayController, in the PayManagerActivity it starts. */
	private ActivityController<PayManagerActivity> openCashier() throws Exception {
		returningUser();
		SDKApi.init(activity, 1, "app1");
		SDKApi.startPayController(activity, AuthPayControllerExample.order(pay, "600"), callback);
		// The launched intent is read from the caller's shadow and built here because Robolectric
		// does not start it by itself; activity then points at the cashier, so the text waits
		// search its window.
		ActivityController<PayManagerActivity> cashier = Robolectric.buildActivity(PayManagerActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		activity = cashier.get();
		waitForText("6元");
		return cashier;
	}

	@Test
	public void startPayControllerOpensTheCashierInPayManagerActivityAndPays() throws Exception {
		pay.balance = 1000;
		openCashier();
		((View) AuthPayControllerExample.find(activity.getWindow().getDecorView(), Integer.valueOf(7)).getParent()).performClick();
		waitForResult();
		// The balance of 1000 minus the 600 price leaves 400 on the server.
		assertEquals("1001 app1&7&A1", result.toString());
		assertEquals(400, pay.balance);
	}

	@Test
	public void alipaysAnswerReachesTheCashierThroughOnHandler() throws Exception {
		returningUser();
		PayProxy.init(activity, 1, "app1");
		PayProxy proxy = new PayProxy();
		proxy.startpay(activity, false, AuthPayControllerExample.order(pay, "600"), null, callback);
		waitForText("6元");
		// A bad answer fails the Alipay pay and the cashier stays; "9000" (paid) ends the payment.
		proxy.onHandler(Message.obtain(null, 2, "resultStatus={6001};memo={};result={}"));
		assertEquals("", result.toString());
		proxy.onHandler(Message.obtain(null, 2,
				"resultStatus={9000};memo={ok};result={partner=\"p\"&sign_type=\"MD5\"&sign=\"s\"}"));
		waitForResult();
		assertEquals("1001 app1&7&A1", result.toString());
	}

	@Test
	public void leavingTheCashierPostsHowLongItWasOpen() throws Exception {
		StatsServer.register(server);
		openCashier().destroy();
		// Destroying the cashier is what triggers the post, so the test waits for a useractive
		// request before reading transtime.
		waitFor(() -> !server.requests("useractive").isEmpty());
		String transTime = new JSONObject(server.requests("useractive").get(0).body).getString("transtime");
		assertTrue(transTime, Integer.parseInt(transTime) >= 0);
	}
}
