/*
 * Shows a payment page in a WebView inside a dialog and turns what happens there into exactly one
 * of four callbacks. A result address, a load error or a cancel of the dialog each set ended
 * first, so only the first event is reported and the rest are ignored. Events that arrive while no
 * callback is set are dropped without setting ended. So SetPayCallback must be called before the
 * page can end.
 */
package com.lenovo.lsf.pay.plugin.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tenpay's web payment page in a dialog. The page ends by loading an address with pay_result=0
 * (paid) or another pay_result (failed); a load error is an error, closing the dialog a cancel.
 */
public class TenPayWebViewDialog extends Dialog {

	public interface ITenPayWebViewCallback {
		void PaySuccess();

		void PayError(String errorMessage);

		void PayCancel();

		void PayFailed();
	}

	private String url;
	private String transId;
	private ITenPayWebViewCallback callback;
	/**
	 * Set once the first outcome has been reported; every later event checks it and does nothing.
	 */
	private boolean ended;

	public TenPayWebViewDialog(Activity activity, String url) {
		super(activity);
		this.url = url;
		WebView webView = new WebView(activity);
		// The payment page needs JavaScript to run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String address) {
				// Returning true for a result address keeps the WebView from loading it; any other
				// address loads as normal.
				return onAddress(address);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (!ended && callback != null) {
					ended = true;
					callback.PayError(description);
				}
			}
		});
		setContentView(webView);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (!ended && callback != null) {
					ended = true;
					callback.PayCancel();
				}
			}
		});
		webView.loadUrl(url);
	}

	/** Ends the payment on an address with pay_result; true when it was the end. */
	boolean onAddress(String address) {
		// A null address is treated like an address without pay_result.
		int at = address == null ? -1 : address.indexOf("pay_result=");
		if (at < 0 || ended || callback == null) {
			return false;
		}
		ended = true;
		// The 12 is the length of "pay_result=0", so the value must be exactly 0. For example,
		// "x?pay_result=0&a=1" and "x?pay_result=0" are paid, while "x?pay_result=01" and
		// "x?pay_result=2" fail.
		if (address.startsWith("pay_result=0", at) && (address.length() == at + 12 || address.charAt(at + 12) == '&')) {
			callback.PaySuccess();
		} else {
			callback.PayFailed();
		}
		return true;
	}

	public String getUrl() {
		return url;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getTransId() {
		return transId;
	}

	public void SetPayCallback(ITenPayWebViewCallback callback) {
		this.callback = callback;
	}
}
