/*
 * Base for pages shown inside a PageNavigator's container. show clears the container and builds a
 * ViewEntry through CashierController.createDialogItem from the given content view (or null) and
 * the layout name. It adds that entry's view, then hands it to the subclass through onViewReady.
 * holder stays null until show has run, so callers set holder fields such as backTag only after
 * show.
 */
package com.lenovo.pay.mobile.charge;

import android.view.View;

import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.cashier.DoneListener;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.cashier.view.ViewEntry;

public abstract class AbstractPage implements DoneListener {
    public ViewEntry holder;
    public PageNavigator container;
    public String layoutName;
    public View contentView;

    public AbstractPage(PageNavigator pageNavigator, String layoutName, View view) {
        this.container = pageNavigator;
        this.layoutName = layoutName;
        this.contentView = view;
    }

    public final void show() {
        // Only one page is visible at a time, so the previous page's views are removed first.
        this.container.container.removeAllViews();
        View view = null;
        if (this.contentView != null) {
            view = this.contentView;
        }
        this.holder = CashierController.createDialogItem(view, layoutName, this);
        this.container.container.addView(this.holder.view);
        // Called last, so subclasses can look up child views already attached to the container.
        onViewReady(this.holder.view);
    }

    protected abstract void onViewReady(View view);
}
