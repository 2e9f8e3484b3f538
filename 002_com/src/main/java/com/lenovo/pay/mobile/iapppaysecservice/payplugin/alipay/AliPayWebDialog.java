/*
 * A dialog that shows the wap payment page in a WebView and turns its end into PayWebListener
 * callbacks. Loading the return address counts as success when the URL contains "result=success"
 * and as a cancel otherwise. Load errors, and Back with no page history, count as failure. A
 * spinner is shown while each page loads and is closed on finish, error or dismiss.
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

public final class AliPayWebDialog extends Dialog{
	
	private Activity activity;
	private String url;
	private PayWebListener listener;
	/**
	 * Used as a prefix; setReturnUrl should be called before the page loads, or the default prefix
	 * is matched.
	 */
	private String returnUrl="http://www.payreturn.example";
	public ProgressDialog loadingDialog;
	
	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setListener(PayWebListener listener) {
		this.listener = listener;
	}
	
	public interface PayWebListener {
		public void onSuccess();
		public void onFailure();
		public void onCancel();
	}

	private WebView webView;
	
	public AliPayWebDialog(Activity activity,String url) {
		super(activity);
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout mContentView =new RelativeLayout(getContext());
		int padding = DensityUtil.dipToPx(10.0F, activity);
		// A 10 dp margin on every side, converted to pixels for this screen.
		params.setMargins(padding, padding, padding, padding);
		mContentView.setLayoutParams(params);
		
		webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // JavaScript is on so the payment pages can run their scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        
        mContentView.addView(webView);
		addContentView(mContentView,params);
		
		webView.loadUrl(url);
		
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // Created once here, before the WebViewClient is attached, so onPageStarted can show it
        // without a null check.
        if (loadingDialog == null) {
        	loadingDialog = new ProgressDialog(activity);
        	loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	ResourceHelper.getInstance(activity);
        	loadingDialog.setMessage(ResourceHelper.getString("pay_tenpay_loading", new Object[0]));
        	loadingDialog.setIndeterminate(false);
        	loadingDialog.setCancelable(false);
        }
        
        webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingDialog.show();
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.debug("loading url "+url);
				// Returning true stops the WebView from loading the return page. On success the
				// dialog closes before onSuccess; on any other result onCancel runs first and the
				// dialog is closed afterwards.
				if(url.startsWith(returnUrl)){
					if(url.contains("result=success")){
						AliPayWebDialog.this.dismiss();
						listener.onSuccess();
					}else{
						listener.onCancel();
						AliPayWebDialog.this.dismiss();
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			

			@Override
			public void onReceivedError(WebView arg0, int arg1, String arg2,
					String arg3) {
				// Any load error ends the payment as a failure and closes the spinner.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				super.onReceivedError(arg0, arg1, arg2, arg3);
				if(listener!=null){
					listener.onFailure();
				}
				
				
			}
        });
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("onKeyDown curr url:"+webView.getUrl());
		// Back first goes back through page history, and reports a failure only once no earlier
		// page is left.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}
		//网页加载失败  OR  页面只有一页。 时 点击back 会调用 回调
		if(keyCode == KeyEvent.KEYCODE_BACK && listener!=null){
			listener.onFailure();
		}
		// The key is still passed on to the default Dialog handling after onFailure.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void dismiss() {
		// Closes the spinner as well, so it is not left on screen after the dialog is gone.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		super.dismiss();
	}
}
