/*
 * Marker interface that adds no methods; XListView checks for it with instanceof.
 */
package com.lenovo.pay.mobile.ui;

import android.widget.AbsListView;

public interface ScrollAwareListener extends AbsListView.OnScrollListener {
}
