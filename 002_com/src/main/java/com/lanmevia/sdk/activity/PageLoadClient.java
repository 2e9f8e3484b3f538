/*
 * Times page loads in the bank web layer. Each page start replaces the form's timer with a new one
 * that runs TimeoutTask after timeoutMillis. A finished or failed load dismisses the progress
 * dialog and cancels the timer, so the timeout does not fire.
 */
package com.lanmevia.sdk.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

final class PageLoadClient extends WebViewClient {
	
	final WebViewLoader loader;
	
	PageLoadClient(WebViewLoader webviewloader){
		super();
		loader = webviewloader;
	}
	
	/**
	 * 页面开始加载时回调
	 */
	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		// 启动线程查询是否在预设时间内加载成功
		if (loader.form.timer != null) {
			// The old timer is cancelled first, so only the most recent page start can raise a
			// timeout.
			loader.form.timer.cancel();
		}
		loader.form.timer = new Timer();
		TimeoutTask timerTask = new TimeoutTask(this);
		loader.form.timer.schedule(timerTask, loader.form.timeoutMillis);
	}
	
	/**
	 * 页面失败后回调
	 */
	@Override
    public final void onReceivedError(WebView web, int errorCode,
            String description, String uri) {
		loader.form.progressDialog.dismiss();
		loader.form.timer.cancel();
		loader.form.timer.purge();
		super.onReceivedError(web, errorCode, description, uri);
	}
	
	@Override
	public final void onPageFinished(WebView webView, String url) {
		loader.form.progressDialog.dismiss();
		// 停止计时
		loader.form.timer.cancel();
		loader.form.timer.purge();
		super.onPageFinished(webView, url);

	}
	
}
