/*
 * Declares a callback that takes no arguments and returns nothing, for code that only needs to be
 * told that something happened.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.callback;

public interface ICallBack {

	public void onCallBack();
}
