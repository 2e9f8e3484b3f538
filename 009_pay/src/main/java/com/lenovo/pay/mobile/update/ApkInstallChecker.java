/*
 * Decides whether the account APK is installed, passes one of several signature checks and is
 * recent enough, then either reports success or asks the user to update. checkApk reuses a cached
 * SDK update response from ServiceManager, or requests one and leaves the rest to
 * ApkUpdateResponseHandler; checkInstallState then picks the outcome. Outcomes travel as
 * Message.what codes to an InstallResultHandler bound to the main looper. The update dialog leads
 * through UpdateConfirmListener, ApkDownloader and InstallCallBack to PackageInstallReceiver, and
 * all of them share this singleton's package-visible fields.
 */
package com.lenovo.pay.mobile.update;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.api.IApkCheckResultCallback;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.request.SdkUpdateRequest;

public final class ApkInstallChecker {

    private Handler handler;
    IApkCheckResultCallback resultCallback;
    /**
     * There is one shared instance, and each later getInstance call swaps in the newest context,
     * so fields such as timer, receiver and installType carry over between checks.
     */
    private static ApkInstallChecker instance = null;
    Context context;
    CountDownTimer timer;
    PackageInstallReceiver receiver;
    IntentFilter packageFilter;
    /**
     * installType is 0 after the first signature check passes and 1 after the isZukSignatureOK
     * check; it is later passed to ApkDownloader as its apkType.
     */
    int installType = 0;
    long apkVersionCode;
    long apkVersion;
    long apkDate;
    String downloadUrl;
    boolean forceUpdate = false;

    /**
     * While this is false, PackageInstallReceiver cancels the install timer when it sees a
     * matching package broadcast.
     */
    boolean installDetected = false;

    public static ApkInstallChecker getInstance(Context context) {
        if (instance == null) {
            instance = new ApkInstallChecker(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * The handler is bound to the main looper, so outcomes posted through postResult are handled
     * on the UI thread.
     */
    private ApkInstallChecker(Context context) {
        this.context = context;
        if (handler == null)
            handler = new InstallResultHandler(this, context.getMainLooper());
    }

    public final void checkApk(IApkCheckResultCallback resultCallback) {
        this.resultCallback = resultCallback;

        // Without a cached response the request is sent and checkInstallState does not run here.
        // The casts require the context to be an Activity.
        if (ServiceManager.getSdkUpdateResponse() == null) {
            SdkUpdateRequest request = new SdkUpdateRequest();
            int progressMessageId = ResourceProxy.getString(context, "com_lenovo_pay_get_login_info_text");
            ServiceManager.getInstance().requestSdkUpdate((Activity) context, request, new ApkUpdateResponseHandler(this,
                    (Activity) context, progressMessageId));
        } else {
            // An exception while reading the cached response is swallowed and leaves the fields
            // with their earlier values, and the state check still runs.
            try {
                apkVersionCode = ServiceManager.getSdkUpdateResponse().getApkVersionCode();
                apkDate = ServiceManager.getSdkUpdateResponse().getApkDate();
                apkVersion = ServiceManager.getSdkUpdateResponse().getApkVersion();
                downloadUrl = ServiceManager.getSdkUpdateResponse().getDownloadUrl();
                forceUpdate = ServiceManager.getSdkUpdateResponse().isForceUpdate();
            } catch (Exception ex) {
            }
            checkInstallState();
        }
    }

    /**
     * The order matters: the first signature is tried, then the isZukSignatureOK one, then the new
     * one, and an installed APK that passes none of them still posts 5000 whether or not the
     * network is up. The update prompt appears only when the APK is missing or the version or pay
     * check fails.
     */
    final void checkInstallState() {
        if (ToolUtils.isApkInstall(context)) {
            if (ToolUtils.isSignatureOK(context)) {
                installType = 0;
                // isApkUpdate gets the version fields read in checkApk, and a true result leads to
                // the update prompt instead of success.
                if (!ToolUtils.isApkUpdate(context, apkVersionCode, apkVersion, apkDate, forceUpdate)) {
                    // 成功获取结果
                    LogUtil.e("CheckApkInstall", "IDAPK_INSTALL_SUCCESS");
                    postResult(5000);
                } else {
                    showUpdatePrompt();
                }
            } else if (ToolUtils.isZukSignatureOK(context)) {
                installType = 1;
                if (ToolUtils.isZukApkCanPay(context)) {
                    LogUtil.e("CheckApkInstall", "zuk IDAPK_INSTALL_SUCCESS");
                    postResult(5000);
                } else {
                    showUpdatePrompt();
                }
            } else if (ToolUtils.isNewSignatureOK(context)) {
                LogUtil.e("CheckApkInstall", "NewSignature IDAPK_INSTALL_SUCCESS");
                postResult(5000);
            } else {
                if (ToolUtils.isNetworkAvailable(context)) {
                    postResult(5000);
                } else {
                    LogUtil.e("CheckApkInstall", "moto IDAPK_INSTALL_SUCCESS");
                    postResult(5000);
                }
            }
        } else {
            showUpdatePrompt();
        }

    }

    private void showUpdatePrompt() {
        LogUtil.e("CheckApkInstall", "showDownLoadTip");
        String text = context.getResources().getString(
                ResourceProxy.getString(context, "com_lenovo_pay_update_tip_text"));
        // The message keeps the main update text unless only the isZukSignatureOK check passes,
        // which selects the other string.
        if (ToolUtils.isSignatureOK(context)) {
            text = context.getResources().getString(
                    ResourceProxy.getString(context, "com_lenovo_pay_update_tip_text"));

        } else if (ToolUtils.isZukSignatureOK(context)) {
            text = context.getResources().getString(
                    ResourceProxy.getString(context, "com_lenovo_pay_zuk_update_tip_text"));
        }
        // On Wi-Fi, setCancelable(false) stops the back key from dismissing the dialog, while off
        // Wi-Fi back can dismiss it. Touching outside never dismisses it.
        boolean isWifi = ToolUtils.isWifi(context);

        UpdateDialog updateDialog = new UpdateDialog(context);
        updateDialog.setTitle(
                context.getResources().getString(
                        ResourceProxy.getString(context, "com_lenovo_pay_update_title_text")))
                .setMessage(text)
                .setButtonText(
                        context.getResources().getString(
                                ResourceProxy.getString(context, "com_lenovo_pay_update_btn_text")))
                .setCancelable(!isWifi).disableCancelOnTouchOutside().
                setButtonListener(new UpdateConfirmListener(this)).
                show();
    }

    /**
     * This unregisters the receiver that InstallCallBack registered and clears the field, so a
     * second call does nothing. If unregisterReceiver throws, the exception is printed and the
     * field stays set.
     */
    public final void stopListening() {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code is posted as Message.what rather than handed to resultCallback here, so it is
     * delivered on the main looper.
     */
    void postResult(int result) {
        Message message = handler.obtainMessage();
        message.what = result;
        handler.sendMessage(message);
    }
}
