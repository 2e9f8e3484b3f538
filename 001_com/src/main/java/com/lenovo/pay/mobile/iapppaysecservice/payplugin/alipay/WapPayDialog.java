/*
 * Shows a payment page in a WebView inside a dialog and turns navigation to the return URL into a
 * listener callback. A load whose URL starts with returnUrl and contains result=success dismisses
 * the dialog and calls onSuccess; any other return-URL load calls onFailure. A load error or the
 * back key at the first page calls onCancel. A spinner progressDialog follows page starts and
 * finishes. Callers set the listener and the return URL before show().
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * 支付宝Wap支付对话框
 */
public final class WapPayDialog extends Dialog {

	private Activity activity;

	private String url;
	/**
	 * Prefix tested against every navigated URL; setReturnUrl replaces it.
	 */
	private String returnUrl = "http://www.merchant-return.example";

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	private WebView webView;
	public ProgressDialog progressDialog;
	private PayResultListener listener;

	public WapPayDialog(Activity activity, String url) {
		super(activity);
		this.activity = activity;
		this.url = url;

	}

	/**
	 * Builds the view in code: a WebView filling a RelativeLayout with 10 dp margins on every
	 * side, then loads url and installs the navigation client.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		// dip2px converts 10 dp into pixels for the current screen density.
		padding = DensityUtil.dip2px(10.0F, activity);
		params.setMargins(padding, padding, padding, padding);

		relativeLayout.setLayoutParams(params);
		webView = new WebView(this.activity);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		//支持js
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		relativeLayout.addView(webView);

		addContentView(relativeLayout,params);
		webView.loadUrl(url);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Created once per dialog. After a return-URL load the field is nulled, so later page
		// events show no spinner.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ResourceHelper.init(activity);
			progressDialog.setMessage(ResourceHelper.getString("pay_tenpay_loading"));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}

		// 监听网页业务
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				super.onPageFinished(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (progressDialog != null) {
					progressDialog.show();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.info("loading url "+ url);
				// Matching is by prefix: with returnUrl "R", a load of "R?result=success" is a
				// success and "R?result=fail" is a failure.
				if (url.startsWith(returnUrl)) {
					if (url.contains("result=success")) {
						// On success the dialog closes before the listener runs. On failure the
						// listener runs first, and AliPayProcessor's onFailure also dismisses the
						// dialog.
						dismiss();
						listener.onSuccess();
					} else {
						listener.onFailure();
						dismiss();
					}
					view.stopLoading();
					// Later page events skip the spinner because of this null check.
					progressDialog = null;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
				if(listener != null){
					listener.onCancel();
				}
			}
		});
	}

	/**
	 * Back steps through web history first. Only at the first page does it report cancel, and then
	 * default handling closes the dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.info("onKeyDown curr url:"+ webView.getUrl());
		if (webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK&&listener != null) {
            listener.onCancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Also hides the spinner so it cannot outlive the dialog.
	 */
	public void dismiss() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.dismiss();
	}

	/**
	 * 接口回调
	 *
	 */
	public interface PayResultListener {
		/**
		 * Called after the dialog has been dismissed.
		 */
		void onSuccess();
		void onFailure();
		void onCancel();
	}

	public void setListener(PayResultListener listener) {
		this.listener = listener;
	}

}
