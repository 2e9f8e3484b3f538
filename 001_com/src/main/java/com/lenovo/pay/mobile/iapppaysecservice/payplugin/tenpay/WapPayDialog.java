/*
 * Shows a full-screen dialog hosting a WebView that loads the given URL, with a spinner shown
 * while each page loads. Every navigation is compared with returnUrl. A URL starting with it
 * closes the dialog and reports onSuccess when it contains "pay_result=0", and onCancel otherwise.
 * Load errors report onError. The back key walks the WebView history before reporting onCancel. A
 * callback must be set before a page reaches returnUrl, since that path calls it without a null
 * check.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

public final class WapPayDialog extends Dialog {
	private Activity ownerActivity;
	private WebView webView;
	private String url;
	private ProgressDialog progressDialog;
	/**
	 * Prefix matched with startsWith on every navigation; setReturnUrl replaces this default.
	 */
	private String returnUrl = "http://www.pay-gateway.example";

	public final void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	private Callback callback;

	public final void setCallback(Callback callback) {
		this.callback = callback;
	}
	

	/**
	 * The Activity is kept to build the WebView and spinner in onCreate; the URL is not loaded
	 * until then.
	 */
	public WapPayDialog(Activity context, String url) {
		super(context);
		this.ownerActivity = context;
		this.url = url;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this precedes
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

		FrameLayout.LayoutParams mLayout = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout root = new RelativeLayout(getContext());
		root.setLayoutParams(mLayout);
		// 绘制webView
		this.webView = new WebView(this.ownerActivity);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.requestFocus();
		FrameLayout.LayoutParams webViewLayout = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewLayout);
		root.addView(this.webView);
		addContentView(root, mLayout);
		webView.loadUrl(url);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// The spinner is created once per onCreate and reused for every page. It is cleared to
		// null after the return URL is seen.
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(ownerActivity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ResourceHelper.init(ownerActivity);
			progressDialog.setMessage(ResourceHelper.getString(
					"pay_tenpay_loading", new Object[0]));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Null after the return URL was handled, so late page events do nothing.
				if (null != progressDialog) {
					progressDialog.dismiss();
				}

				super.onPageFinished(view, url);
			};

			@Override
			public void onPageStarted(WebView wpv, String url, Bitmap favicon) {
				Logger.debug("alex: onPageStarted loading url "
						+ url);
				if (null != progressDialog) {
					progressDialog.show();
				}
				super.onPageStarted(wpv, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.debug("url " + url);
				// Example: with returnUrl R, a redirect to R?pay_result=0 reports onSuccess, while
				// R?pay_result=1 reports onCancel. The success test looks for the substring
				// anywhere in the URL.
				if (url.startsWith(returnUrl)) {
					if (url.contains("pay_result=0")) {
						WapPayDialog.this.dismiss();
						WapPayDialog.this.callback.onSuccess();
					} else {
						WapPayDialog.this.dismiss();
						WapPayDialog.this.callback.onCancel();
					}
					// Loading stops at the return page, and dropping the spinner keeps later
					// onPageStarted calls from showing it again over a closed dialog.
					view.stopLoading();
					progressDialog = null;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Unlike the return-URL path, this report is skipped when no callback is set.
				if (WapPayDialog.this.callback != null) {
					WapPayDialog.this.callback.onError();
				}
			}
		});
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("onKeyDown curr url:"
				+ webView.getUrl());
		// Back steps through page history first; only on the first page does it report onCancel,
		// then the default key handling runs.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && this.callback != null) {
			this.callback.onCancel();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void dismiss() {
		// Closing the dialog also closes the spinner, so it never outlives the page it covered.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.dismiss();
	}

	/**
	 * TenPayHandler's implementation starts a result query on onSuccess and reports "9999" on the
	 * other two.
	 */
	public interface Callback {
		public void onSuccess();

		public void onCancel();

		public void onError();
	}
}
