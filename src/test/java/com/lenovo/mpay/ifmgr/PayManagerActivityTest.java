/*
 * Checks that a back key sent to the proxy activity reaches the cashier a pay call opened; the
 * cashier first asks in a dialog and, once confirmed, queues an analytics event for the game and
 * closes the dialog.
 */
package com.lenovo.mpay.ifmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lenovo.analytics.EventReporter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The proxy activity hands its keys to the cashier that startPay made. */
public class PayManagerActivityTest extends PassportFixture {
	@Test
	public void theBackKeyGoesToTheCashierWhichAsksBeforeGivingUp() throws Exception {
		// The proxy is built and set up before init and pay, and the key is then sent to this
		// already running instance.
		PayManagerActivity proxy = Robolectric.buildActivity(PayManagerActivity.class).setup().get();
		SDKApi.init(game, 1, APP);
		pay(order(1, 100, "ORDER-7"));
		assertTrue(proxy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog ask = shown(id("text_alert_msg"));
		assertEquals("确定放弃本次支付?", ((TextView) ask.findViewById(id("text_alert_msg"))).getText().toString());
		ask.findViewById(id("btn_ok")).performClick();
		// The confirm click must leave exactly this event string in the reporter's pending queue
		// for game.
		assertTrue(EventReporter.getInstance(game).pending().contains("1104#98#0"));
		assertFalse(ask.isShowing());
	}
}
