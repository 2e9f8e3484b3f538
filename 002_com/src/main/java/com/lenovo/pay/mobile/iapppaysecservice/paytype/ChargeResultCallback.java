package com.lenovo.pay.mobile.iapppaysecservice.paytype;

/** Gets a plug-in's result code ("0000" paid, "0002" cancelled, else failed). */
public interface ChargeResultCallback {
    void onResult(String result);
}
