/*
 * Checks whether a required companion app is installed, correctly signed and new enough to pay,
 * and if it is not, walks the user through downloading and installing it, reporting 1 (ready) or 0
 * (not ready) to an IApkCheckResultCallback. checkApkCanPay takes the update info, either cached
 * in ServiceManager or fetched, and copies it into the version fields. checkApkAbility then either
 * reports success or calls showDownLoadTip, which downloads through UpgradeApk and then calls
 * startInstall. startInstall launches the installer and races a 20-second timer against a package
 * broadcast receiver. All results go through sendMessage to a main-looper handler, and the single
 * shared instance has its context replaced on every getInstance call.
 */
package com.lenovo.pay.mobile.updateapk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.pay.api.IApkCheckResultCallback;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.listener.MyClickListener;
import com.lenovo.pay.mobile.ui.MyMessageDialog;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.Constants;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.request.AppIdRequest;
import com.lenovo.pay.service.message.response.ApkUpdateInfoResponse;
import com.lenovo.pay.service.message.response.BaseResponse;

import java.io.File;

public class CheckApkInstall {

    private static final String TAG = "CheckApkInstall";
    private Context mContext;
    /**
     * The two message codes posted to mHandler: SUCCESS becomes onResult(1) and WAITOUT becomes
     * onResult(0).
     */
    public static final int LENOVOAPK_INSTALL_SUCCESS = 5000;
    public static final int LENOVOAPK_INSTALL_WAITOUT = 5001;
    /**
     * Install wait window in milliseconds, used as both the duration and the tick interval of
     * cdTimer; only onFinish does work.
     */
    private static final long timelimit = 20000L;
    private InstallReceiver mInstallReceiver;
    /**
     * Set to true when cdTimer finishes. The receiver checks it so it does not cancel a timer that
     * has already fired.
     */
    private boolean isTimeout = false;

    private IntentFilter mIntentFilter;
    private IApkCheckResultCallback mCallBack;
    private Handler mHandler;
    /**
     * Shared instance handed out by getInstance; its fields (callback, versions, type) carry over
     * between calls.
     */
    private static CheckApkInstall checkInstall = null;
    private CountDownTimer cdTimer;
    /**
     * 0 when the first signature check passed, 1 when the second one passed; it chooses the APK
     * file name in startInstall and is passed to UpgradeApk.
     */
    private int installApkType = 0;
    /**
     * Version codes and flags copied from ApkUpdateInfoResponse; they feed ToolUtils.isApkUpdate,
     * and UpdateVersionCode also prefixes the type-0 file name.
     */
    private long baseVersionCode;
    private long UpdateVersionCode;
    private String updateDownloadUrl;
    private boolean bForcedUpdate = false;

    /**
     * Runs on the main looper, so the callback is invoked on the UI thread whatever thread sent
     * the message; a null mCallBack silently drops the result.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        // 子类必须重写此方法，接受数据
        @Override
        public void handleMessage(Message msg) {
            // 此处可以更新UI
            switch (msg.what) {
            case LENOVOAPK_INSTALL_SUCCESS:
                if (mCallBack != null) {
                    mCallBack.onResult(1);
                }
                break;

            case LENOVOAPK_INSTALL_WAITOUT:
                if (mCallBack != null) {
                    mCallBack.onResult(0);
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Creates the instance lazily on the first call, and on every call replaces mContext so
     * dialogs and receiver registration use the latest context; the handler is created only once.
     */
    public static CheckApkInstall getInstance(Context context) {

        if (checkInstall == null) {
            checkInstall = new CheckApkInstall(context);
        }
        checkInstall.mContext = context;

        return checkInstall;
    }

    private CheckApkInstall(Context context) {
        mContext = context;
        if (mHandler == null) {
            mHandler = new MyHandler(context.getMainLooper());
        }
    }

    /**
     * Shows a wait dialog, starts the timeout, registers the install receiver and then opens the
     * installer for the downloaded file.
     */
    private void startInstall() {
        SimpleProgressDialog.show(
                mContext,
                ResourceProxy.getString(mContext,
                        "com_lenovo_pay_intallupdate_wait_text"));

        // Reset on every attempt so a timeout from an earlier attempt does not stop the receiver
        // from cancelling this timer.
        isTimeout = false;
        cdTimer = new CountDownTimer(timelimit, timelimit) {
            public void onTick(long millisUntilFinished) {

            }

            // If no matching install broadcast arrives in time, it tears down the dialog and
            // receiver and reports 0.
            public void onFinish() {
                SimpleProgressDialog.dismiss();
                unregisterReceiver();
                isTimeout = true;
                sendMessage(LENOVOAPK_INSTALL_WAITOUT);
                LogUtil.e(TAG, "timeout");
            }
        };
        cdTimer.start();

        // unregisterReceiver nulls the field, so a fresh receiver is needed for each new attempt.
        if (mInstallReceiver == null) {
            mInstallReceiver = new InstallReceiver();
        }
        // Registered before the installer starts so the added or replaced broadcast cannot be
        // missed.
        registerReceiver();
        String apkPath = "";
        // Path is the external files dir plus the version code prefixed to a fixed name, e.g.
        // UpdateVersionCode 123 gives a file whose name starts with 123.
        if (installApkType == 0) {

            apkPath = mContext.getExternalFilesDir(null)
                    + File.separator + (UpdateVersionCode + "lenovoid.apk");
        } else if (installApkType == 1) {
            apkPath = mContext.getExternalFilesDir(null)
                    + File.separator + (Constants.ZUK_APK_VERSIONCODE + "zukid.apk");

        } else if (installApkType == 2) {
        }
        ToolUtils.startInstall(mContext, apkPath);
    }

    /**
     * check if apk can pay
     */
    public void checkApkCanPay(IApkCheckResultCallback callback) {
        mCallBack = callback;

        if (ServiceManager.getApkUpdateResponse() == null) {
            AppIdRequest request = new AppIdRequest();
            // ResourceProxy.getString returns a resource id (an int), which DialogServiceListener
            // takes as its tip; elsewhere such ids are resolved through getResources().getString.
            int payingTip = ResourceProxy.getString(mContext,
                    "com_lenovo_pay_get_login_info_text");
            ServiceManager.getInstance().getApkUpdateInfo(
                    (Activity) mContext,
                    request,
                    new DialogServiceListener((Activity) mContext, payingTip) {

                        @Override
                        public void onPostExeute(BaseResponse response) {

                            try {
                                // The progress dialog is closed before either outcome is handled.
                                finishProgressDialog();
                                if (response.getErrorCode() == 0) {

                                    ApkUpdateInfoResponse resp = (ApkUpdateInfoResponse) response;
                                    // Cached so later checkApkCanPay calls skip the network
                                    // request.
                                    ServiceManager
                                            .setApkUpdateResponse(resp);


                                    baseVersionCode = resp
                                            .getBaseVersionCode();
                                    UpdateVersionCode = resp
                                            .getUpdateVersionCode();
                                    updateDownloadUrl = resp.getDownLoadUrl();
                                    bForcedUpdate = resp.isForcedUpdate();
                                    checkApkAbility();
                                } else {
                                    // Falls back to a generic network-failure text when the server
                                    // sent no message.
                                    if (TextUtils
                                            .isEmpty(response.getErrorMsg())) {
                                        response.setErrorMsg(mContext
                                                .getResources()
                                                .getString(
                                                        ResourceProxy
                                                                .getString(
                                                                        mContext,
                                                                        "com_lenovo_pay_error_network_failed_text")));
                                    }
                                    // Not cancelable, so the user must press OK, which reports 0.
                                    new MyMessageDialog(mContext)
                                            .setMessage(response.getErrorMsg())
                                            .setCancelable(false)
                                            .setCanceledOnTouchOutside(false)
                                            .setOnSureEvent(
                                                    new MyClickListener() {
                                                        @Override
                                                        public void onDlgClick(
                                                                View v) {
                                                            sendMessage(LENOVOAPK_INSTALL_WAITOUT);
                                                        }
                                                    }).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } else {
            // Same four fields as the fetch branch, read from the cached response.
            baseVersionCode = ServiceManager.getApkUpdateResponse()
                    .getBaseVersionCode();
            UpdateVersionCode = ServiceManager.getApkUpdateResponse()
                    .getUpdateVersionCode();
            updateDownloadUrl = ServiceManager.getApkUpdateResponse()
                    .getDownLoadUrl();
            bForcedUpdate = ServiceManager.getApkUpdateResponse()
                    .isForcedUpdate();
            checkApkAbility();
        }
    }

    /**
     * Not installed leads to the download tip. With the first signature it sets type 0, then shows
     * the tip if an update is needed and reports success otherwise. With the second signature it
     * sets type 1, then reports success if the app can pay and shows the tip otherwise. With
     * neither signature it reports success without any version check.
     */
    private void checkApkAbility() {
        if (ToolUtils.isApkInstall(mContext)) {
            if (ToolUtils.isSignatureOK(mContext)) {
                installApkType = 0;
                if (ToolUtils.isApkUpdate(mContext, baseVersionCode,
                        UpdateVersionCode, bForcedUpdate)) {
                    showDownLoadTip();
                } else {
                    LogUtil.e(TAG, "LENOVOAPK_INSTALL_SUCCESS");
                    sendMessage(LENOVOAPK_INSTALL_SUCCESS);
                }
            } else {
                if (ToolUtils.isZukSignatureOK(mContext)) {
                    installApkType = 1;
                    if (ToolUtils.isZukApkCanPay(mContext)) {
                        LogUtil.e(TAG, "zuk LENOVOAPK_INSTALL_SUCCESS");
                        sendMessage(LENOVOAPK_INSTALL_SUCCESS);
                    } else {
                        showDownLoadTip();
                    }
                } else {
                    LogUtil.e(TAG, "moto LENOVOAPK_INSTALL_SUCCESS");

                    sendMessage(LENOVOAPK_INSTALL_SUCCESS);
                }
            }
        } else {
            showDownLoadTip();
        }

    }

    /**
     * Picks the message by signature, defaulting to the general update text when neither signature
     * matches, and shows a non-cancelable dialog whose button starts the download.
     */
    private void showDownLoadTip() {
        LogUtil.e(TAG, "showDownLoadTip");
        String Message = mContext.getResources()
                .getString(
                        ResourceProxy.getString(mContext,
                                "com_lenovo_pay_update_tip_text"));
        if (ToolUtils.isSignatureOK(mContext)) {
            Message = mContext.getResources()
                    .getString(
                            ResourceProxy.getString(mContext,
                                    "com_lenovo_pay_update_tip_text"));
        } else if (ToolUtils.isZukSignatureOK(mContext)) {
            Message = mContext.getResources()
                    .getString(
                            ResourceProxy.getString(mContext,
                                    "com_lenovo_pay_zuk_update_tip_text"));
        }
        new MyMessageDialog(mContext)
                .setTitle(mContext.getResources().getString(
                        ResourceProxy.getString(mContext,
                                "com_lenovo_pay_update_title_text")))
                .setMessage(Message)
                .setBtnText(mContext.getResources().getString(
                        ResourceProxy.getString(mContext,
                                "com_lenovo_pay_update_btn_text")))
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setOnSureEvent(new MyClickListener() {

                    @Override
                    public void onDlgClick(View v) {
                        // startDownload's callback gets an integer result; only 0 moves on to
                        // installation.
                        new UpgradeApk(mContext, installApkType,
                                updateDownloadUrl, UpdateVersionCode).startDownload(
                                new ICallBack<Integer>() {

                                    @Override
                                    public void onCallBack(Integer result) {
                                        // Any non-zero result ends here with no message sent, so
                                        // the caller's callback is not invoked.
                                        if (result == 0) {
                                            startInstall();
                                        }
                                    }
                                }, false);
                    }
                }).show();
    }

    /**
     * Watches package broadcasts while an install is pending and reports success when the expected
     * package appears.
     */
    private class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // PACKAGE_REMOVED is also registered but is ignored here.
            if (intent.getAction()
                    .equals(Intent.ACTION_PACKAGE_ADDED)
                    || intent.getAction().equals(
                            Intent.ACTION_PACKAGE_REPLACED)) {
                SimpleProgressDialog.dismiss();
                // 获取你要安装的应用的包名称
                String packageName = intent.getDataString();
                LogUtil.e(TAG, packageName);
                if (packageName
                        .compareToIgnoreCase("package:com.lenovo.lsf") == 0) {
                    // Unregisters first so later package events during this attempt are ignored.
                    unregisterReceiver();
                    if (!isTimeout) {
                        // Stops the timeout so onFinish cannot also report 0 after this success.
                        cdTimer.cancel();
                    }
                    LogUtil.e(TAG, "BroadcastReceiver LENOVOAPK_INSTALL_SUCCESS");
                    sendMessage(LENOVOAPK_INSTALL_SUCCESS);
                }
            }
        }
    }

    /**
     * Builds a new filter on each call. The package data scheme is required because these
     * broadcasts carry package: URIs and would not match a filter without it.
     */
    public void registerReceiver() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addDataScheme("package");
        mIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        mIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        mIntentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        mContext.registerReceiver(mInstallReceiver, mIntentFilter);

    }

    /**
     * Nulling the receiver makes a second call, from the timer or the receiver, do nothing; an
     * exception from unregistering is caught and printed.
     */
    public void unregisterReceiver() {
        try {
            if (mInstallReceiver != null) {
                mContext.unregisterReceiver(mInstallReceiver);
                mInstallReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    

    /**
     * Posts rather than calls directly, so the callback runs later on the main thread after the
     * current code returns.
     */
    private void sendMessage(int what) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        mHandler.sendMessage(msg);
    }


}
