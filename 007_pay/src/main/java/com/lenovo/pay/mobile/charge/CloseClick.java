/*
 * Sure-button listener for the failure dialog in TradeRecordLoadCallback when the code is neither
 * 0 nor 9. Its onAction has an empty body.
 */
package com.lenovo.pay.mobile.charge;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class CloseClick extends DialogClickListener {
    private final TradeRecordLoadCallback owner;

    CloseClick(TradeRecordLoadCallback parent) {
        this.owner = parent;
    }

    @Override
    public final void onAction() {
    }
}
