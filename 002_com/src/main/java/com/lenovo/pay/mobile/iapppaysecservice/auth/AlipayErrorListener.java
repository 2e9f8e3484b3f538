/*
 * Cancel-button listener of the AlipayResultHandler cancel dialog. It reports a failed payment to
 * that handler's controller and logs the failure.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/**
 *	支付宝支付失败回调
 */
final class AlipayErrorListener extends DialogButtonListener {
	
	final AlipayResultHandler owner;
	
	AlipayErrorListener(AlipayResultHandler owner) {
	    this.owner = owner;
	}

    @Override
    public void onConfirm() {
        owner.payController.onPayFailed();
        Logger.debug("alipay pay error, backGround pricing error!!");
    }
}
