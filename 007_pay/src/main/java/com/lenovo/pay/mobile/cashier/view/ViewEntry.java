/*
 * Holds one displayed page: its view, title, owning DoneListener page, back tag string and an
 * index that starts at -1.
 */
package com.lenovo.pay.mobile.cashier.view;

import android.view.View;

import com.lenovo.pay.mobile.cashier.DoneListener;

public final class ViewEntry {
    public View view;
    public String title;
    public DoneListener page;
    public String backTag;
    public int index = -1;
}
