/*
 * Starts the web page activity with a page URL and order extras, then hands its WebViewClient a
 * URL on the notify path. The activity must first load the given page. On the notify URL it must
 * set a result intent that marks where it returned from and carries the trade number, merchant
 * order id and merchant id back unchanged.
 */
package com.lenovo.pay.mobile.ui.minewebview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeHtmlActivityTest {

	@Test
	public void returnsToTheCashierWhenThePageReachesTheNotifyAddress() {
		Intent intent = new Intent().putExtra("EXTRA_BBS_URL", "http://127.0.0.1:1/order_payment_web.xhtml")
				.putExtra("tradeNo", "C1").putExtra("merchantOrderId", "A1").putExtra("merchantId", "app1");
		HomeHtmlActivity page = Robolectric.buildActivity(HomeHtmlActivity.class, intent).setup().get();
		assertEquals("http://127.0.0.1:1/order_payment_web.xhtml", shadowOf(page.webView).getLastLoadedUrl());
		// Calling the client directly simulates the page navigating to the notify URL; no page is
		// fetched for it.
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://h5weixin/notifyurl?pay_result=0");
		Intent data = shadowOf(page).getResultIntent();
		assertEquals("H5WEIXIN_RETURN", data.getStringExtra("From"));
		assertEquals("C1", data.getStringExtra("tradeNo"));
		assertEquals("A1", data.getStringExtra("merchantOrderId"));
		assertEquals("app1", data.getStringExtra("merchantId"));
	}
}
