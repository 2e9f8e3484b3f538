package com.lenovo.pay.api;

/**
 * Sign-in result of the SDK's init; the same contract as the cashier's account callback.
 */
public interface IAccountCallback extends com.lenovo.mpay.ifmgr.IAccountCallback {
}
