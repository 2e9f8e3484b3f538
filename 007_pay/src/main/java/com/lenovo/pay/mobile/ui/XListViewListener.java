/*
 * Callbacks XListView fires when a refresh or a load starts.
 */
package com.lenovo.pay.mobile.ui;

public interface XListViewListener {

    void onRefresh();

    void onLoadMore();
}
