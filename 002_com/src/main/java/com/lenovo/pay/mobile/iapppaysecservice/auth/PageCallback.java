package com.lenovo.pay.mobile.iapppaysecservice.auth;

/** A page shown in the cashier's container; its PageHolder keeps it as the page's handler. */
public interface PageCallback {
    /** Called when the page is shown again from its holder. */
    void onShow();
}
