/*
 * Opens the channel list from the cashier's title bar, picks a channel and an amount, and checks
 * what the cashier sends to the server and what it hands to the wallet client or the payment
 * service. The tests read those hand-overs from static fields on the client and service classes,
 * cleared before each run. A third test opens the amount page for a merchant pay type directly and
 * counts the amounts it offers. After each hand-over the order stays unpaid, so the game gets no
 * result code.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alipay.android.app.AlipayClient;
import com.lenovo.analytics.EventReporter;
import com.lenovo.mpay.ifmgr.PassportFixture;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.RsaSigner;

import com.tenpay.android.service.TenpayServiceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

/** Topping up through the Alipay client and the Tenpay service from the channel list. */
public class SelectAmountActivityTest extends PassportFixture {
	@Test
	public void anAlipayTopUpHandsTheClientASignedOrderAndStaysUnpaid() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		// The private half is configured for signing orders; the public half verifies the
		// signature below.
		KeyPair merchant = g.generateKeyPair();
		String publicKey = Base64.getEncoder().encodeToString(merchant.getPublic().getEncoded());
		// Two input amounts, 10 and 30 yuan; item 1 below picks 30.
		passport.config.put("charge_input_deno_array", "10:30");
		passport.config.put("ali_partner", "2088000000000001");
		passport.config.put("ali_seller", "pay@merchant.example");
		passport.config.put("ali_rsa_private", Base64.getEncoder().encodeToString(merchant.getPrivate().getEncoded()));
		passport.config.put("ali_alipay_public", publicKey);
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(game.getPackageManager()).installPackage(alipay);
		// Cleared so the wait below sees only the order this test hands over.
		AlipayClient.lastOrder = null;

		PayHubActivity hub = openCashier(0);
		hub.findViewById(id("layout_title_bar_charge")).performClick();
		// The charge screen starts only after the cashier's click is handled, so wait for its
		// intent.
		until(() -> shadowOf(hub).peekNextStartedActivity() != null);
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, shadowOf(hub).getNextStartedActivity())
				.setup().get();
		android.widget.ListView list = charge.findViewById(id("listview"));
		list.getAdapter().getView(0, null, list).findViewById(id("rl_gridview_item")).performClick();
		SelectAmountActivity amount = Robolectric.buildActivity(SelectAmountActivity.class,
				shadowOf(charge).getNextStartedActivity()).setup().get();
		// The amount grid is the first child of the first child of ll_gridview.
		GridView amounts = (GridView) ((ViewGroup) ((ViewGroup) amount.findViewById(id("ll_gridview"))).getChildAt(0))
				.getChildAt(0);
		amounts.performItemClick(amounts.getAdapter().getView(1, null, amounts), 1, 1);
		amount.findViewById(id("btn_submit_pay")).performClick();
		until(() -> AlipayClient.lastOrder != null);

		String order = AlipayClient.lastOrder;
		JSONObject charged = new JSONObject(server.requests("/mpay/charge").get(0).body).getJSONObject("body");
		assertEquals(1, charged.getInt("payType"));
		// 30 yuan is sent as 3000 fen and appears in the client order as total_fee 30.00.
		assertEquals(3000, charged.getInt("amount"));
		assertTrue(order, order.startsWith("partner=\"2088000000000001\"&seller=\"pay@merchant.example\"&out_trade_no=\"C"));
		assertTrue(order, order.contains("&total_fee=\"30.00\""));
		// The signed content is everything before &sign="; the URL-encoded signature lies between
		// that seven-character marker and the "&sign_type after it.
		String content = order.substring(0, order.indexOf("&sign=\""));
		String sign = java.net.URLDecoder.decode(order.substring(order.indexOf("&sign=\"") + 7, order.indexOf("\"&sign_type")), "UTF-8");
		assertTrue(RsaSigner.verify(content, sign, publicKey));
		// Handing the order to the client does not end the payment, so the game has no result
		// code.
		assertEquals(0, code[0]);
	}

	@Test
	public void aMerchantTopUpSkipsAnEmptyDenomination() throws Exception {
		// The empty field between the two colons must not become an amount, which leaves 10 and
		// 30.
		passport.config.put("charge_deno_array", "10::30");
		openCashier(0);
		// The pay type is passed as the intent extra, so the amount page opens without going
		// through the channel list.
		com.lenovo.pay.mobile.protocol.schema.PayTypeSchema merchant = new com.lenovo.pay.mobile.protocol.schema.PayTypeSchema();
		merchant.payType = 10;
		SelectAmountActivity amount = Robolectric.buildActivity(SelectAmountActivity.class, new android.content.Intent(game,
				SelectAmountActivity.class).putExtra(SelectAmountActivity.PAY_TYPE_SCHEMA, merchant)).setup().get();
		GridView amounts = (GridView) ((ViewGroup) ((ViewGroup) amount.findViewById(id("ll_gridview"))).getChildAt(0))
				.getChildAt(0);
		assertEquals(2, amounts.getAdapter().getCount());
	}

	@Test
	public void aTenpayTopUpGoesToTheServiceWithTheServersTokenAndStaysUnpaid() throws Exception {
		passport.config.put("charge_input_deno_array", "10:30");
		passport.config.put("bargainor_id", "1900000109");
		PackageInfo tenpay = new PackageInfo();
		tenpay.packageName = "com.tenpay.android.service";
		shadowOf(game.getPackageManager()).installPackage(tenpay);
		// Cleared so the wait below sees only this test's call.
		TenpayServiceHelper.lastParams = null;

		PayHubActivity hub = openCashier(0);
		hub.findViewById(id("layout_title_bar_charge")).performClick();
		until(() -> shadowOf(hub).peekNextStartedActivity() != null);
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, shadowOf(hub).getNextStartedActivity())
				.setup().get();
		android.widget.ListView list = charge.findViewById(id("listview"));
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Tenpay充值", ((android.widget.TextView) row.findViewById(id("tv_gridview_item3"))).getText().toString());
		row.findViewById(id("rl_gridview_item3")).performClick();
		SelectAmountActivity amount = Robolectric.buildActivity(SelectAmountActivity.class,
				shadowOf(charge).getNextStartedActivity()).setup().get();
		GridView amounts = (GridView) ((ViewGroup) ((ViewGroup) amount.findViewById(id("ll_gridview"))).getChildAt(0))
				.getChildAt(0);
		// Item 0 is 10 yuan, sent to the server as 1000 fen.
		amounts.performItemClick(amounts.getAdapter().getView(0, null, amounts), 0, 0);
		amount.findViewById(id("btn_submit_pay")).performClick();
		until(() -> TenpayServiceHelper.lastParams != null);

		JSONObject charged = new JSONObject(server.requests("/mpay/charge").get(0).body).getJSONObject("body");
		assertEquals(9, charged.getInt("payType"));
		assertEquals(1000, charged.getInt("amount"));
		// The token comes from the server's top-up reply and is passed on to the service.
		assertTrue(TenpayServiceHelper.lastParams.get("token_id").startsWith("TKC"));
		assertEquals("1900000109", TenpayServiceHelper.lastParams.get("bargainor_id"));
		// Idling the main looper runs the handling queued after the service call, which records
		// the 2001#-1 event.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(EventReporter.getInstance(game).pending().contains("2001#-1"));
	}
}
