package com.lenovo.pay.mobile.iapppaysecservice.payment;

/** Gets a pay request's accepted reply (a BaseResponse subclass, as an Object). */
public interface ResultCallback {
    void onResult(Object result);
}
