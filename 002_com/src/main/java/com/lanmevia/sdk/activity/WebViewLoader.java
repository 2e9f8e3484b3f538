/*
 * Opens the bank web layer when its trigger is tapped. It shows the progress dialog, makes
 * bankFrame visible, finds the web view in rootView, enables JavaScript, loads url and attaches a
 * PageLoadClient to time the load. Any exception in these steps ends the handler silently. The
 * static webView it sets is what the back key and TimeoutHandler check to see whether the layer is
 * open.
 */
package com.lanmevia.sdk.activity;

import android.view.View;
import android.webkit.WebView;

import com.lanmevia.sdk.activity.res2jar.ResourceLoader;

/**
 * 弹层加载
 */
final class WebViewLoader implements View.OnClickListener {
    final View rootView;
    final String url;
    final CardInfoForm form;

    WebViewLoader(CardInfoForm cardInfoForm, View view, String pageUrl) {
        form = cardInfoForm;
        rootView = view;
        url = pageUrl;
    }

    public final void onClick(View view) {
        try {
            CardInfoForm.showProgressDialog(form);
            CardInfoForm.bankFrame.setVisibility(View.VISIBLE);
            CardInfoForm.webView = (WebView) rootView.findViewById(ResourceLoader.getInstance(form.activity).getId("webview"));
            CardInfoForm.webView.getSettings().setJavaScriptEnabled(true);
            CardInfoForm.webView.loadUrl(url);
            CardInfoForm.webView.setWebViewClient(new PageLoadClient(this));
        } catch (Exception e) {
            return;
        }
    }
}
