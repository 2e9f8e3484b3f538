/*
 * Full-screen dialog that shows the payment page in a WebView, with JavaScript on and caching off,
 * and a spinner while pages load. TenpayOrderCallback creates it with the page URL, post data and
 * listener before calling show(). onCreate then attaches a TenpayWebViewClient, which reads the
 * package-private progressDialog, callbackUrl and listener fields directly.
 */
package com.lenovo.pay.plugin.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;

public final class TenpayDialog extends Dialog {
	
	/**
	 * 加载进度框
	 */
	ProgressDialog progressDialog;

	private Activity activity;
	private WebView webView;
	private String pageUrl;
	/**
	 * Holds the transaction id from the order response; TenpayPayListener.onSuccess reads it back
	 * as the order id to query.
	 */
	private String postData;

	/**
	 * 支付完成后跳转的回调地址前缀
	 */
	String callbackUrl = "http://vb.example";
	PayActionListener listener;

	public TenpayDialog(Activity activity, String url) {
		super(activity, android.R.style.Theme_Light);
		this.activity = activity;
		this.pageUrl = url;
		
	}

	public final String getPostData() {
		return postData;
	}

	public final void setPostData(String postData) {
		this.postData = postData;
	}

	public final void setListener(PayActionListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout.LayoutParams myParams = new FrameLayout.LayoutParams(-1, -1);
		RelativeLayout localRelativeLayout = new RelativeLayout(getContext());
		localRelativeLayout.setLayoutParams(myParams);
		// 加载页面
		this.webView = new WebView(activity);
		// 取消滚动条
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings(); 
	    webSettings.setJavaScriptEnabled(true); 
		this.webView.requestFocus();
		this.webView.setFocusable(true);
		this.webView.setFocusableInTouchMode(true);
		this.webView.requestFocus();
		this.webView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.webView.getSettings().setUseWideViewPort(true);
		this.webView.getSettings().setLoadWithOverviewMode(true);
		localRelativeLayout.addView(this.webView);
		addContentView(localRelativeLayout, myParams);
		this.webView.loadUrl(this.pageUrl);
		// The spinner is created only once per dialog. The web view client shows it on every page
		// start, and sets it to null once the callback URL is reached, after which it is no longer
		// touched.
		if(progressDialog == null){
			progressDialog=new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_tenpay_loading_text")));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		this.webView.setWebViewClient(new TenpayWebViewClient(this));
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		String url = webView.getUrl();
		Logger.print("onKeyDown curr url:" + url);
		if (keyCode==KeyEvent.KEYCODE_BACK) { // 回退
	          // When exactly one page lies behind the current one (with two pages of history,
	          // going back one step is possible but two is not) and the current URL contains
	          // "login.", pressing back counts as leaving the payment. onFailure is reported
	          // instead of navigating back.
	          if (webView.canGoBackOrForward(-1) && !webView.canGoBackOrForward(-2) 
		        		&& url!=null && url.contains("login.")) {// back to first
		        	if (listener!=null) {
						listener.onFailure();
					}
				} else if(webView.canGoBack()){
					// 返回前一个页面
					webView.goBack();
					// Going back within the page history consumes the key, so the dialog stays
					// open.
					return true;
				} else {
					// 退出界面
					if (listener!=null) {
						listener.onFailure();
					}				
				}
	    } 
		// Reached after a failure report or for any other key, so the default dialog key handling
		// still runs.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Also closes the spinner, which is a separate dialog and would otherwise stay on screen.
	 */
	public final void dismiss() {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		super.dismiss();
	}


}
