/*
 * Result listener for the session that PayEntry.start begins. It stores pay success as true only
 * when the result code is 0, and false for any other code.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.mpay.ifmgr.ResultListener;

final class LoginStateCallback implements ResultListener {

    @Override
    public final void onResult(int resultCode) {
        if (resultCode == 0) {
            CashierSession.getInstance().setPaySuccess(true);
        } else {
            CashierSession.getInstance().setPaySuccess(false);
        }
    }
}
