/*
 * Dialog click listener owned by a TradeRecordQueryCallback. It keeps that owner, and its onAction
 * has an empty body.
 */
package com.lenovo.pay.mobile.charge;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class DismissClick extends DialogClickListener {
    private final TradeRecordQueryCallback owner;

    DismissClick(TradeRecordQueryCallback parent) {
        this.owner = parent;
    }

    @Override
    public final void onAction() {
    }
}
