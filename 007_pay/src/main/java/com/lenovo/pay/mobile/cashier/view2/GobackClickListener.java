/*
 * Back-icon click handler: it asks the cashier view's host controller to show its exit dialog, and
 * does nothing else.
 */
package com.lenovo.pay.mobile.cashier.view2;

import android.view.View;
import android.view.View.OnClickListener;

final class GobackClickListener implements OnClickListener {
        final CashierView cashierView;

        GobackClickListener(CashierView cashierView) {
            this.cashierView = cashierView;
        }

        @Override
        public void onClick(View v) {
            cashierView.host.showExitDialog();
        }
        
    }
