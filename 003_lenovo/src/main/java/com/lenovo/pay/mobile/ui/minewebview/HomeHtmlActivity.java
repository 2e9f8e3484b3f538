/*
 * A WebView with JavaScript enabled loads the payment address. Every navigation the page starts
 * passes through onAddress, which hands the address to another app, ends the page through
 * returnResult, or lets the WebView load it. The back key also goes through returnResult. So the
 * caller always receives RESULT_OK with the three order extras from the starting intent, and the
 * result code alone does not tell whether payment succeeded.
 */
package com.lenovo.pay.mobile.ui.minewebview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WeChat web payment page (request 120): loads EXTRA_BBS_URL, hands weixin: addresses to
 * WeChat, and when the page returns to the notify address, or the user goes back, returns
 * From=H5WEIXIN_RETURN with the tradeNo, merchantOrderId and merchantId it was given.
 */
public class HomeHtmlActivity extends Activity {
	/**
	 * Matched as a prefix, so an address with a query string after it still ends the page.
	 */
	static final String RETURN_URL = "http://h5weixin/notifyurl";
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the address; false lets it load
				// normally.
				return onAddress(url);
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("EXTRA_BBS_URL"));
	}

	/** True when the address left the page: WeChat opened, or the payment returned. */
	final boolean onAddress(String url) {
		// This address is sent as ACTION_VIEW so another installed app can open it. If no app
		// handles it, the exception is swallowed and the page stays, still returning true so the
		// WebView does not try to load it.
		if (url.startsWith("weixin:")) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
			}
			return true;
		}
		if (url.startsWith(RETURN_URL)) {
			returnResult();
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back handling: back never walks the WebView history and always ends
		// with the same reply as the return address.
		returnResult();
	}

	final void returnResult() {
		Intent data = new Intent();
		data.putExtra("From", "H5WEIXIN_RETURN");
		data.putExtra("tradeNo", getIntent().getStringExtra("tradeNo"));
		data.putExtra("merchantOrderId", getIntent().getStringExtra("merchantOrderId"));
		data.putExtra("merchantId", getIntent().getStringExtra("merchantId"));
		setResult(RESULT_OK, data);
		finish();
	}
}
