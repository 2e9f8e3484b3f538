package com.lenovo.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alipay.android.app.AlipayClient;
import com.lenovo.mpay.ifmgr.PassportFixture;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.RsaSigner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

/** Topping up through the Alipay client from the channel list: the signed order it is handed. */
public class SelectAmountActivityTest extends PassportFixture {
	@Test
	public void anAlipayTopUpHandsTheClientASignedOrderAndStaysUnpaid() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair merchant = g.generateKeyPair();
		String publicKey = Base64.getEncoder().encodeToString(merchant.getPublic().getEncoded());
		passport.config.put("charge_input_deno_array", "10:30");
		passport.config.put("ali_partner", "2088000000000001");
		passport.config.put("ali_seller", "pay@merchant.example");
		passport.config.put("ali_rsa_private", Base64.getEncoder().encodeToString(merchant.getPrivate().getEncoded()));
		passport.config.put("ali_alipay_public", publicKey);
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(game.getPackageManager()).installPackage(alipay);
		AlipayClient.lastOrder = null;

		PayHubActivity hub = openCashier(0);
		hub.findViewById(id("layout_title_bar_charge")).performClick();
		until(() -> shadowOf(hub).peekNextStartedActivity() != null);
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, shadowOf(hub).getNextStartedActivity())
				.setup().get();
		android.widget.ListView list = charge.findViewById(id("listview"));
		list.getAdapter().getView(0, null, list).findViewById(id("rl_gridview_item")).performClick();
		SelectAmountActivity amount = Robolectric.buildActivity(SelectAmountActivity.class,
				shadowOf(charge).getNextStartedActivity()).setup().get();
		GridView amounts = (GridView) ((ViewGroup) ((ViewGroup) amount.findViewById(id("ll_gridview"))).getChildAt(0))
				.getChildAt(0);
		amounts.performItemClick(amounts.getAdapter().getView(1, null, amounts), 1, 1);
		amount.findViewById(id("btn_submit_pay")).performClick();
		until(() -> AlipayClient.lastOrder != null);

		String order = AlipayClient.lastOrder;
		JSONObject charged = new JSONObject(server.requests("/mpay/charge").get(0).body).getJSONObject("body");
		assertEquals(1, charged.getInt("payType"));
		assertEquals(3000, charged.getInt("amount"));
		assertTrue(order, order.startsWith("partner=\"2088000000000001\"&seller=\"pay@merchant.example\"&out_trade_no=\"C"));
		assertTrue(order, order.contains("&total_fee=\"30.00\""));
		String content = order.substring(0, order.indexOf("&sign=\""));
		String sign = java.net.URLDecoder.decode(order.substring(order.indexOf("&sign=\"") + 7, order.indexOf("\"&sign_type")), "UTF-8");
		assertTrue(RsaSigner.verify(content, sign, publicKey));
		assertEquals(0, code[0]);
	}
}
