/*
 * Shows a full-screen WebView with the TenPay payment page and turns the page's navigation into
 * PayWebCallback events. onCreate builds the view, plus a spinner ProgressDialog shown while each
 * page loads. The WebViewClient watches for URLs starting with homeUrl: it dismisses and reports
 * success when the URL contains pay_result=0, and cancel otherwise. Load errors report onPayError,
 * and the back key steps back through page history before reporting cancel. Call setCallback and
 * setReturnUrl before show(), since the client reads both fields.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay;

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

/**
 * @ClassName: PayWebDialog 
 * @Description: 财付通网页支付的对话框，用于调用网页支付
 */
public final class PayWebDialog extends Dialog {
	
	/**
	 *  财付通回调的连接，可调用setReturnUrl重新设置
	 */
	private String homeUrl = "http://www.paygate.example";

	/**
	 * 支付页面地址
	 */
	private String url;

	/**
	 * 网页
	 */
	private WebView webView;

	/**
	 * 显示网页加载进度的进度条
	 */
	private ProgressDialog progressDialog;

	/**
	 * activity对象
	 */
	private Activity activity;

	/**
	 * 财付通的回调，接收回调的支付成功、取消、错误
	 */
	private PayWebCallback callback;

	/**
	 * 设置自定义的财付通支付成功返回的连接
	 * @param aHomeUrl 需要设置的url
	 */
	public final void setReturnUrl(String aHomeUrl){
		// Matched as a prefix, so a query string after this value still counts as the return page.
		homeUrl = aHomeUrl;
	}
	
	/**
	 * 函数功能描述 ： 设置财付通PayWebDialog的回调函数
	 * @param aCallback：为PayWebDialog初始化回调类。
	 */
	public final void setCallback(PayWebCallback aCallback){
		callback = aCallback;
	}
	
	/**
	 * 财付通网页支付的回调接口
	 */
	public interface PayWebCallback{
		/**
		 * 支付成功
		 */
		public void onPaySuccess();
		
		/**
		 * 支付取消
		 */
		public void onPayCancel();
		
		/**
		 * 支付错误
		 */
		public void onPayError();
	}

	/**
	 * 构造函数，调用财付通网页支付可以使用该支付对话框进行
	 * @param activity
	 * @param url
	 */
	public PayWebDialog(Activity activity, String url){
		super(activity);
		this.activity = activity;
		this.url = url;
	}
	
	/**
	 * oncreat函数
	 */
	protected final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Requested before addContentView, since window features must be set before content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		FrameLayout.LayoutParams filparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setLayoutParams(filparams);
		webView = new WebView(activity);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);  
		webView.requestFocus();
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rl.addView(webView);		
		addContentView(rl, filparams);
		
		webView.loadUrl(url);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Created once per dialog and not cancelable, so the user cannot close the spinner while a
		// page is loading.
		if (progressDialog == null)  
		{  
			progressDialog = new ProgressDialog(activity);  
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
			ResourceHelper.getInstance(activity);
			progressDialog.setMessage(ResourceHelper.getString("pay_tenpay_loading", new Object[0]));  
			progressDialog.setIndeterminate(false);  
			progressDialog.setCancelable(false);
		}
		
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
				Logger.debug("jdoe: onPageStarted loading url "+ url);
				progressDialog.show();  
				super.onPageStarted(view, url, favicon);  
			}  

			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				Logger.debug("jdoe: shouldOverrideUrlLoading loading url "+ url);
				// Returning true keeps the WebView from loading the return page. For example,
				// homeUrl + "?pay_result=0" reports success, while homeUrl + "?pay_result=1"
				// reports cancel.
				if (url.startsWith(homeUrl)){
					if (url.contains("pay_result=0")){
						dismiss();
						callback.onPaySuccess();
						return true;
					} else {
						dismiss();
						callback.onPayCancel();
						return true;
					}
				}
				// URLs outside homeUrl load normally inside the WebView.
				return super.shouldOverrideUrlLoading(view, url);  
			} 

			@Override  
			public void onReceivedError(WebView view, int errorCode,  
					String description, String failingUrl) {  
				// A load error hides the spinner and reports onPayError. Closing the dialog is
				// left to the callback.
				if (progressDialog != null) {  
					progressDialog.dismiss();  
				}  
				super.onReceivedError(view, errorCode, description, failingUrl);

				if (callback != null) {
					callback.onPayError();
				}
			}  
		});
	}
	
	/**
	 * 当点击手机回退按钮取消，跳出退出
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent event) { 
		Logger.debug("onKeyDown curr url:"+webView.getUrl());
		// Back first walks the WebView history. Only at the first page does it report cancel, and
		// then it still passes the key to the Dialog's default handling.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) { 
			webView.goBack(); 
			return true; 
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (callback != null) {
				callback.onPayCancel();
			}
		}
		return super.onKeyDown(keyCode, event); 
	} 
	
	/**
	 * 当支付网页被删除的时候，关闭打开的进度和网页进度条
	 */
	public final void dismiss() {
		// Overridden so every dismissal, including those from shouldOverrideUrlLoading, also
		// closes the spinner, which is its own window on the activity.
		if (progressDialog != null) {  
			progressDialog.dismiss();  
		}  
		super.dismiss();
	}
}
