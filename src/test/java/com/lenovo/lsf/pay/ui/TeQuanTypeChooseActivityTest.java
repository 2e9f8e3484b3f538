/*
 * Robolectric tests of the direct-pay screen TeQuanTypeChooseActivity. Each test opens it for
 * order O1 of 6.0 through open(), picks a channel by list position, then drives the stub Alipay
 * SDK, PayEco plugin or Tenpay web dialog. The outcome arrives through the static OnPayCallback as
 * "code result" in payResult. In these tests, position 0 is PayEco, 1 is Alipay and 2 is Tenpay.
 */
package com.lenovo.lsf.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.lenovo.lsf.pay.OnPayCallback;
import com.lenovo.lsf.pay.plugin.tenpay.TenPayWebViewDialog;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TeQuanTypeChooseActivityTest extends CashierAppTestCase {
	/**
	 * JUnit makes a new test instance for each test, so this starts empty each time and holds only
	 * the current test's callback text.
	 */
	private final StringBuilder payResult = new StringBuilder();

	/** Opens the direct-pay screen for an order of 6 yuan and waits for its channel list. */
	private TeQuanTypeChooseActivity open() throws Exception {
		// The callback is static, so it is set again before each build, pointing it at this
		// instance's payResult.
		TeQuanTypeChooseActivity.setCallback(new OnPayCallback() {
			public void onFinished(boolean success, int code, String result) {
				payResult.append(code).append(' ').append(result);
			}
		});
		Intent intent = new Intent().putExtra("order_id", "O1").putExtra("amount", 6.0).putExtra("app_id", "app1")
				.putExtra("product_name", "Gem").putExtra("private_data", "p").putExtra("current_st", ST);
		// open returns only after the list has an adapter, so the channel positions that choose
		// clicks exist.
		final TeQuanTypeChooseActivity pay = Robolectric.buildActivity(TeQuanTypeChooseActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) view(pay, "list_charge_type");
				return list.getAdapter() != null;
			}
		});
		return pay;
	}

	private static void choose(TeQuanTypeChooseActivity pay, int position) {
		ListView list = (ListView) view(pay, "list_charge_type");
		// The position doubles as the row id.
		list.performItemClick(list, position, position);
	}

	@Test
	public void listsTheDirectPayChannels() throws Exception {
		TeQuanTypeChooseActivity pay = open();
		assertEquals(3, ((ListView) view(pay, "list_charge_type")).getAdapter().getCount());
		// An amount of 6.0 is shown with two decimals, so the price text ends in "6.00".
		assertTrue(text(pay, "need_price").endsWith("6.00"));
	}

	@Test
	public void alipayPaysTheOrderThroughTheAlipaySdk() throws Exception {
		// The stub Alipay answer "9000" is expected to end as "0 success" with RESULT_OK.
		PayTask.answer = "9000";
		TeQuanTypeChooseActivity pay = open();
		choose(pay, 1);
		waitFor(finished(pay));
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals("0 success", payResult.toString());
		// Position 1 sends payType 8 in the first direct_pay_order request.
		assertTrue(server.requests("direct_pay_order.xhtml").get(0).body.contains("\"payType\":8"));
	}

	@Test
	public void payEcoPluginAnswersByBroadcast() throws Exception {
		// With the stub plugin answering "W101", the callback reports "2 cancel".
		PayecoPluginLoadingActivity.answer = "W101";
		TeQuanTypeChooseActivity pay = open();
		choose(pay, 0);
		waitFor(started(pay));
		Intent plugin = shadowOf(pay).getNextStartedActivity();
		assertTrue(example.Receivers.notExported("com.lenovo.pay.plugin.yilian.broadcast"));
		assertTrue(plugin.getStringExtra("upPay.Req").contains("out_trade_no=O1"));
		// Building the plugin activity from the intent the screen started makes the stub plugin
		// answer. The test then waits on payResult rather than on the activity finishing.
		Robolectric.buildActivity(PayecoPluginLoadingActivity.class, plugin).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return payResult.length() > 0;
			}
		});
		assertEquals("2 cancel", payResult.toString());
	}

	@Test
	public void tenpayWebDialogEndsThePayment() throws Exception {
		TeQuanTypeChooseActivity pay = open();
		choose(pay, 2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof TenPayWebViewDialog;
			}
		});
		// The Tenpay page is the first child of the dialog's content view.
		WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("tenpay_page.xhtml?transID=O1"));
		// Feeding the return URL with pay_result=0 to the web client ends the payment as "0
		// success".
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://tenpay/return?pay_result=0");
		waitFor(finished(pay));
		assertEquals("0 success", payResult.toString());
	}
}
