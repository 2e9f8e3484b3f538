/*
 * Handles the back icon on the trade record page by asking the page's container to navigate back.
 */
package com.lenovo.pay.mobile.charge;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {
    final TradeRecordPage page;

    BackClickListener(TradeRecordPage page) {
        this.page = page;
    }

    public final void onClick(View v) {
        this.page.container.back();
    }
}
