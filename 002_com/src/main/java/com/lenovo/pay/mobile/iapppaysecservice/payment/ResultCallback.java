package com.lenovo.pay.mobile.iapppaysecservice.payment;

/** Gets a pay request's accepted reply (a BaseResponse subclass, as an Object): the dispatcher's ChargeCallback. */
public interface ResultCallback extends ChargeCallback {
}
