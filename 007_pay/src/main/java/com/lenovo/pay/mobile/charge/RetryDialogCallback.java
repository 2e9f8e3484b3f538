/*
 * Confirm action for the result-code-9 error dialog, which calls the host's onLoadFailed through
 * the owning query callback.
 */
package com.lenovo.pay.mobile.charge;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class RetryDialogCallback extends DialogClickListener {
    final TradeRecordQueryCallback owner;

    RetryDialogCallback(TradeRecordQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        this.owner.queryCallbackOwner.container.host.onLoadFailed();
    }
}
