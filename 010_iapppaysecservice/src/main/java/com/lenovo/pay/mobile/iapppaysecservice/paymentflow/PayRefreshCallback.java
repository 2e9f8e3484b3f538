/*
 * Dialog action that holds a response and a PayController. When tapped, it may wipe the stored
 * session and then always calls repay.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paymentflow;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SessionManager;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;

final class PayRefreshCallback extends DialogAction {
    final BaseResponse payResult;
    final PayController payContext;

    PayRefreshCallback(PayController pay, BaseResponse response) {
        payContext = pay;
        payResult = response;
    }

    @Override
    public final void onAction() {
        //特定错误时清除本地保存的会话信息
        if (payResult.errorType == 32768 || 15 == payResult.getErrorCode()) {
            SessionManager.getInstance().clear();
            SessionManager.getInstance().save(payContext.activity);
        }
        payContext.repay();
    }
}
