package com.lenovo.pay.mobile.iapppaysecservice.auth.pagemodel;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PageCallback;

/**
 * Holds one page's view, title and callback.
 */
public final class PageHolder {
    public int index;
    public View view;
    public String title;
    public PageCallback handler;

    /**
     * index stays -1 until a caller assigns a position.
     */
    public PageHolder() {
        index = -1;
    }

}
