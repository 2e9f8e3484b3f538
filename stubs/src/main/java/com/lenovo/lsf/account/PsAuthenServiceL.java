package com.lenovo.lsf.account;

import android.content.Context;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

/**
 * Stand-in for the account app's sign-in service (not rebuilt): the same one account on this
 * machine as the {@link LenovoIDApi} stand-in; the login page signs in its quick-login account.
 */
public class PsAuthenServiceL {

    /** Told when a login ends: success and the ST, or failure and why. */
    public interface OnAuthenListener {
        void onFinished(boolean isSuccess, String result);
    }

    public static String getStData(Context context, String realm, boolean renew) {
        return LenovoIDApi.getStData(context, realm, renew);
    }

    /** The login page: the user signs in and the listener gets the ST. */
    public static void getStData(Context context, String realm, OnAuthenListener listener, boolean renew, Bundle options) {
        LenovoIDApi.getStDataByQuickLogin(context, realm, listener == null ? null : listener::onFinished, true, options);
    }

    public static String getUserName(Context context) {
        return LenovoIDApi.getUserName(context);
    }

    public static void showAccountPage(Context context, String realm) {
        LenovoIDApi.showAccountPage(context, realm);
    }
}
