/*
 * Passes a tap on the list footer to XListView.startLoadMore, which marks the list as loading and
 * notifies its listener.
 */
package com.lenovo.pay.mobile.ui;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {

    final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
