/*
 * Drives the dialog's spinner from page load events. It watches navigations for the dialog's
 * callback URL prefix and turns a match into a success or failure report; a load error reports
 * onError instead.
 */
package com.lenovo.pay.plugin.tenpay;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.pay.mobile.util.Logger;

final class TenpayWebViewClient extends WebViewClient{
	
	final TenpayDialog dialog;
	
	TenpayWebViewClient(TenpayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		if(dialog.progressDialog != null){
			dialog.progressDialog.dismiss();
		}
		super.onPageFinished(view, url);
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(dialog.progressDialog != null){
			dialog.progressDialog.show();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.print("url "+url);
		// 如果自定义请求支付时填写的callback_url
		if (url.startsWith(dialog.callbackUrl)) {
			// Only a URL containing pay_result=0 counts as success; any other callback URL,
			// including one without that parameter, is a failure.
			if (url.contains("pay_result=0")) {
				dialog.dismiss();
				dialog.listener.onSuccess();
			} else {
				dialog.dismiss();
				dialog.listener.onFailure();
			}
			view.stopLoading();
			// Cleared after the dialog and its spinner are dismissed, so later page events on this
			// WebView no longer touch the spinner.
			dialog.progressDialog = null;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		if(dialog.progressDialog != null){
			dialog.progressDialog.dismiss();
		}
		super.onReceivedError(webView, errorCode, description, failingUrl);
		if (dialog.listener !=null) {
			dialog.listener.onError();
		}
	}

}
