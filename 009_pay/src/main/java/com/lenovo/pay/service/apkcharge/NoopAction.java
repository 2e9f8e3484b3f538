/*
 * Gives an error-prompt dialog a button callback whose click runs no further action, so pressing
 * the button changes no payment state.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

//错误提示对话框的按钮回调，不做处理
final class NoopAction extends DialogClickListener {
    final SdkUpdateResponseHandler owner;

    NoopAction(SdkUpdateResponseHandler responseHandler) {
        super();
        this.owner = responseHandler;
    }

    @Override
    public final void onClick() {
    }
}
