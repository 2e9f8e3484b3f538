/*
 * Cancel listener of the low-version dialog. Its onConfirm opens the controller's web page through
 * openVbWebsite.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.core.listener.DismissClickListener;

final class LowVersionUpgradeAction extends DismissClickListener {
    final ChargeInfoCallback owner;

    LowVersionUpgradeAction(ChargeInfoCallback callback) {
        owner = callback;
    }

    @Override
    public final void onConfirm() {
        owner.controller.openVbWebsite();
    }
}
