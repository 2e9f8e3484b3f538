/*
 * Receives the ApkDownloader result started from PayRequestAction; the result is cast to Integer
 * and its value is not used.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.activity.ICallBack;

//下载结果的回调，不做处理
final class RequestCallback implements ICallBack {
    final PayRequestAction owner;

    RequestCallback(PayRequestAction payRequestAction) {
        this.owner = payRequestAction;
    }

    public final void onCallBack(Object obj) {

        ((Integer) obj).intValue();

    }
}
