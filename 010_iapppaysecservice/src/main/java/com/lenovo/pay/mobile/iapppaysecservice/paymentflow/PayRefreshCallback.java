package com.lenovo.pay.mobile.iapppaysecservice.paymentflow;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SessionStore;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;

/**
 * Dialog action that retries payment after a failed pay result.
 */
final class PayRefreshCallback extends DialogCallback {
    final BaseResponse payResult;
    final PayContext$8 owner;

    PayRefreshCallback(PayContext$8 pay, BaseResponse response) {
        owner = pay;
        payResult = response;
    }

    @Override
    public final void onClick() {
        //特定错误时清除本地保存的会话信息
        if (payResult.errorType == 32768 || 15 == payResult.getErrorCode()) {
            SessionStore.getInstance().clearCache();
            SessionStore.getInstance().clearSaved(owner.payContext.activity);
        }
        // Payment is retried in every case, after any session clearing.
        owner.payContext.repay();
    }
}
