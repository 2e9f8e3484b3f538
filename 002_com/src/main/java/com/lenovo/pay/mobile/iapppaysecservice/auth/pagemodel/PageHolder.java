package com.lenovo.pay.mobile.iapppaysecservice.auth.pagemodel;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PageCallback;

/**
 * Holds one page's view, title and callback.
 */
public final class PageHolder {
    public int index;
    /** The page's code for the stats (1301 cashier, 1601 card, 1701 game card, 2301 top-up). */
    public int code;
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
