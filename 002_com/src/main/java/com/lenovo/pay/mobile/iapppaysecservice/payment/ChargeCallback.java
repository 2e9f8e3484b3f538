/*
 * PayDispatcher calls this with the successful BaseResponse as the result.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

public interface ChargeCallback
{
    public abstract void onResult(Object result);
}
