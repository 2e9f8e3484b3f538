/*
 * Asks an installed account app to log in and reports the outcome as a result code through a
 * Handler on the main looper. One shared instance is created lazily by getInstance. checkLogin
 * stores the result callback, posts 6001 when the app is not installed and 6000 when ToolUtils
 * already reports an account, and otherwise calls startLogin. startLogin sends the login
 * broadcast, can show a progress dialog, and starts LoginTimeoutTimer; timer and loginDone stay
 * package-visible for the classes that finish the attempt.
 */
package com.lenovo.pay.mobile.update;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IApkLoginResultCallback;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;

public final class ApkLoginChecker {
    private Handler handler;
    private static ApkLoginChecker instance = null;
    Context context;
    IApkLoginResultCallback resultCallback;
    CountDownTimer timer;
    boolean loginDone = false;

    /**
     * Only the first caller's context is kept; later calls ignore their argument, so callers use
     * setContext to swap it.
     */
    public static ApkLoginChecker getInstance(Context context) {
        if (instance == null) {
            instance = new ApkLoginChecker(context);
        }

        return instance;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    private ApkLoginChecker(Context context) {
        this.context = context;
        if (this.handler == null) {
            // Bound to the main looper, so results posted from any thread are handled on the UI
            // thread by LoginResultHandler.
            this.handler = new LoginResultHandler(this, context.getMainLooper());
        }

    }

    public final void checkLogin(boolean showProgress, IApkLoginResultCallback callback) {
        this.resultCallback = callback;
        // Checked in order: not installed gives 6001, an existing account gives 6000, otherwise a
        // login is attempted.
        if (ToolUtils.isApkInstall(this.context)) {
            if (TextUtils.isEmpty(ToolUtils.getApkAccount(this.context))) {
                // The four signature branches differ only in their log text; each one calls
                // startLogin.
                if (ToolUtils.isSignatureOK(this.context)) {
                    LogUtil.e("CheckApkLogin", "ApkLogin id");
                    this.startLogin(showProgress);
                } else if (ToolUtils.isZukSignatureOK(this.context)) {
                    LogUtil.e("CheckApkLogin", "ApkLogin zuk");
                    this.startLogin(showProgress);
                } else if (ToolUtils.isNewSignatureOK(this.context)) {
                    LogUtil.e("CheckApkLogin", "ApkLogin zuk");
                    this.startLogin(showProgress);
                } else {
                    LogUtil.e("CheckApkLogin", "ApkLogin moto");
                    this.startLogin(showProgress);
                }
            } else {
                this.postResult(6000);
            }
        } else {
            this.postResult(6001);
        }
    }

    private void startLogin(boolean showProgress) {
        if (ToolUtils.isSupportSdkLogin(this.context)) {
            String userName = LenovoIDApi.getUserName(this.context);
            String tgtData = LenovoIDApi.getTgtData(this.context);
            if (TextUtils.isEmpty(tgtData)) {
                this.postResult(6001);
            }

            // setPackage limits the broadcast carrying the tgt and user name to the one receiving
            // package.
            Intent loginIntent = new Intent("com.lenovo.lsf.LenovoID_Login");
            loginIntent.setPackage("com.lenovo.lsf");
            loginIntent.putExtra("tgt", tgtData);
            loginIntent.putExtra("username", userName);
            this.context.sendBroadcast(loginIntent);
            if (showProgress) {
                SimpleProgressDialog.show(this.context, ResourceProxy.getString(this.context, "com_lenovo_pay_loginning_cashier_text"));
            }

            // Cleared before the timer starts so a true left from an earlier attempt is not seen
            // during this one.
            this.loginDone = false;
            this.timer = new LoginTimeoutTimer(this, showProgress);
            this.timer.start();
            return;
        }

        // Reached when ToolUtils reports that SDK login is unsupported.
        this.postResult(6001);
    }

    /**
     * The result code travels in message.what and is handled by the handler's looper.
     */
    void postResult(int result) {
        Message message = this.handler.obtainMessage();
        message.what = result;
        this.handler.sendMessage(message);
    }
}
