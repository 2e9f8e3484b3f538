/*
 * Carries no result, so listeners learn only that the step finished.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

/** Told when a charge step (a list fetched, a top-up polled to its end, a pay page done) completes. */
public interface ChargeCallback {
    void onComplete();
}
