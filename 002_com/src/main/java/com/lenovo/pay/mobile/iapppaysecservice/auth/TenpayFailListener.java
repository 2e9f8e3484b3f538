/*
 * Cancel-button listener of the TenpayResultHandler cancel dialog. It reports a failed payment to
 * that handler's controller and logs it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/**
 *	财付通支付失败回调
 */
final class TenpayFailListener extends DialogButtonListener {
	
	final TenpayResultHandler owner;

	TenpayFailListener(TenpayResultHandler owner) {
		this.owner = owner;
	}
    @Override
    public void onConfirm() {
        owner.payController.onPayFailed();
        Logger.debug("tenPay pay fail");
    }
}
