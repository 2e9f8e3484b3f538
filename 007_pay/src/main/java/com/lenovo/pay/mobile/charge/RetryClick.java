/*
 * Sure-button listener for the code-9 failure dialog in TradeRecordLoadCallback. It calls
 * onLoadFailed on the host controller of the page's container.
 */
package com.lenovo.pay.mobile.charge;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class RetryClick extends DialogClickListener {
    private final TradeRecordLoadCallback owner;

    RetryClick(TradeRecordLoadCallback parent) {
        this.owner = parent;
    }

    @Override
    public final void onAction() {
        this.owner.host.container.host.onLoadFailed();
    }
}
