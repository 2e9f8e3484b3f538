/*
 * Runs the quick-pay flow and returns its result to the calling activity. onCreate reads the bind
 * id and parameter URL from the intent, resets the session keys, loads the key store and, when the
 * network is up, calls startPayment. startPayment either negotiates fresh RSA keys with the server
 * through a PayRequest or, when the stored key sequence is valid, goes straight to requestSmsCode.
 * Later handlers call applyUpdate, which fetches new config when the version changed and otherwise
 * requests card info. Static fields hold the running activity, the pending progress callback and
 * the session key so the helper listener classes can reach them.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanmevia.sdk.activity.request.DeviceInfo;
import com.lanmevia.sdk.activity.bean.request.CardInfoRequest;
import com.lanmevia.sdk.activity.bean.request.ConfigRequest;
import com.lanmevia.sdk.activity.bean.request.PayRequest;
import com.lanmevia.sdk.activity.bean.request.SessionResetRequest;
import com.lanmevia.sdk.activity.bean.request.SmsCodeRequest;
import com.lanmevia.sdk.activity.dialog.ConfirmDialog;
import com.lanmevia.sdk.activity.dialog.TipDialog;
import com.lanmevia.sdk.activity.net.RequestSender;
import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.response.UpdateResponse;
import com.lanmevia.sdk.activity.utils.DebugLog;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.KeyRange;
import com.lanmevia.sdk.activity.utils.KeySeqValidator;
import com.lanmevia.sdk.activity.utils.KeyStore;
import com.lanmevia.sdk.activity.utils.PrefsStore;
import com.lanmevia.sdk.activity.utils.RandomCodeGenerator;
import com.lanmevia.sdk.activity.utils.RsaKeys;
import com.lanmevia.sdk.activity.utils.ToolUtils;

/**
 * FastPay 快捷支付入口
 */
public class FastPay extends Activity {
    /**
     * Current instance, set in onCreate. Static methods such as showError, queryBindCard and
     * finishWithResult act on it, so they rely on onCreate having run.
     */
    static Activity activity;

    String paramUrl;
    String bindId;

    String configVersion;
    PrefsStore preferences;

    /**
     * Progress listener of the request in flight. showError and dismissPending dismiss and clear
     * it, so the wait indicator does not outlive a failed request.
     */
    static ProgressListener pendingCallback;

    /**
     * Session key generated in requestSmsCode and used by the callbacks to decrypt server data
     * such as the bind-card info and the verify code. It is static, so onCreate resets it for each
     * run.
     */
    public static String appKey;
    public static String appSecret;
    static String signValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags and the no-title feature are applied before super.onCreate because
        // requestWindowFeature must be called before any content is added.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        if (intent == null) {
            Toast.makeText(
                    activity,
                    ResourceLoader.getInstance(activity).getString(
                            "fastpay_pay_fail"), Toast.LENGTH_LONG).show();
            activity.setResult(RESULT_OK);
            activity.finish();
            return;
        }

        activity = this;
        bindId = intent.getStringExtra("bindid");
        // A missing extra and the literal text "null" in any case both become an empty bind id.
        if (TextUtils.isEmpty(bindId) || bindId.equalsIgnoreCase("null")) {
            bindId = "";
        }
        paramUrl = intent.getStringExtra("mparamurl");
        // Card info cannot be requested without the parameter URL, so an error dialog is shown and
        // no request starts.
        if (TextUtils.isEmpty(paramUrl)) {
            showError(ResourceLoader.getInstance(activity).getString(
                    "fastpay_pay_params"));
            return;
        }

        // Static keys from an earlier run are cleared, because they outlive the previous instance.
        appKey = "";
        appSecret = "";

        // 实例化Preference
        preferences = new PrefsStore(activity);

        // 实例化密钥操作类
        KeyStore.getInstance().load(activity);

        // 判断网络是否已经连接
        if (ToolUtils.isNetworkConnected(activity)) {
            // 构造发起支付的消息包
            startPayment(new PayResultCallback(this,
                    activity,
                    ResourceLoader.getInstance(activity).getString(
                            "fastpay_pay_init")));
        } else {
            showError(ResourceLoader.getInstance(activity).getString(
                    "fastpay_not_network"));
        }
    }

    private void startPayment(ProgressListener callback) {
        // The callback is recorded as pending before anything is sent, so showError can dismiss
        // its progress indicator if a later step fails.
        pendingCallback = callback;

        Activity activity2 = activity;
        // When the stored key sequence is not legal, a new encryption index, key range and client
        // RSA key pair are created and sent with the device fingerprint. SessionResultCallback
        // receives the same RsaKeys so it can pair the reply with this key pair.
        boolean lelagal = KeySeqValidator.isLegalKeySeq();
        DebugLog.logError("isLelagal = " + lelagal);
        if (!lelagal) {
            int type = DesProxy.initEncIndex();
            String devid = ToolUtils.getDeviceFingerprint(activity);
            KeyRange keyRange = DesProxy.getKeyRange();
            int start = keyRange.getStart();
            int end = keyRange.getEnd();
            RsaKeys rsaKeys = DesProxy.createRsaKeys();
            String publicKey = rsaKeys.getPublicKey();
            String modulus = rsaKeys.getModulus();
            PayRequest payRequest = new PayRequest(devid, type, start, end,
                    publicKey, modulus, "AndroidPlug_1.0.0");
            RequestSender.getInstance().send(activity, payRequest,
                    new SessionResultCallback(this, rsaKeys));
        } else { // 密钥序列有效, 无需向服务器请求服务器RSA

            // 请求短信验证码
            requestSmsCode();
        }

    }

    /**
     * @Title: requestSmsCode
     * @Description: 请求获取短信
     * @return void 返回类型
     */
    void requestSmsCode() {
        // A new random session key is made for every SMS request. It is signed with the server
        // public key and modulus held by KeyStore, so those must already be loaded.
        appKey = RandomCodeGenerator.generateCode();

        SmsCodeRequest smsRequest = new SmsCodeRequest();
        smsRequest.setDeviceId(ToolUtils.getDeviceFingerprint(activity));

        String servPublicKey = KeyStore.getInstance().getServPublicKey();
        String servModulusKey = KeyStore.getInstance().getServModulusKey();
        smsRequest.setSignData(DesProxy.signBeginMessage(appKey,
                servPublicKey, servModulusKey));

        DeviceInfo deviceInfo = new DeviceInfo();
        smsRequest.prepare();
        deviceInfo.setOsType("2"); // 操作系统类型
        deviceInfo.setSmsc("0"); // 短信交易方式
        deviceInfo.setClientVersion("AndroidPlug_1.0.0");
        smsRequest.setDeviceInfo(deviceInfo);
        RequestSender.getInstance().send(activity, smsRequest,
                new PayResponseHandler(this));
    }

    /**
     * Sends a session reset request handled by SessionResetHandler. BindCardCallback calls it just
     * before finishing with the bind-card result.
     */
    public static void queryBindCard() {
        SessionResetRequest loginRequest = new SessionResetRequest();
        RequestSender.getInstance().send(activity, loginRequest,
                new SessionResetHandler());
    }

    /**
     * @Title: requestCardInfo
     * @Description:请求卡的信息
     * @param paramUrl
     * @return void 返回类型
     */
    void requestCardInfo(String paramUrl) {
        CardInfoRequest loginRequest = new CardInfoRequest();
        loginRequest.paramUrl = paramUrl;
        RequestSender.getInstance().send(activity, loginRequest,
                new LoginResponseHandler(this));
    }

    /**
     * Hides and forgets any pending progress indicator, then shows an error dialog that cannot be
     * cancelled; its OK button is handled by ShowErrorCallback.
     */
    public static void showError(String errMsg) {
        if (pendingCallback != null) {
            // 将等待框隐藏
            pendingCallback.dismiss();

            pendingCallback = null;
        }

        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.setMessage(errMsg).disableCancel()
                .setSureListener(new ShowErrorCallback()).show();
    }

    static void onPaySuccess() {
        pendingCallback = null;
    }

    /**
     * Dismisses the given listener when present and always clears the pending callback.
     */
    static void dismissPending(FastPay pay, ProgressListener listener) {
        if (listener != null) {
            listener.dismiss();
        }
        pendingCallback = null;
    }

    /**
     * Hands the sign value and the bind-card data back to the caller under RESULT_CANCELED, then
     * closes the activity.
     */
    public static void finishWithResult(String currentBindCard) {
        // 结束当前的Activity并且返回结果给上级Activity
        Intent data = new Intent();
        data.putExtra("signvalue", signValue);
        data.putExtra("BindCardInfo", currentBindCard);

        activity.setResult(RESULT_CANCELED, data);
        activity.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts, and repeats are ignored. It closes the bank web layer
        // if one is open, and otherwise asks for exit confirmation. Both paths return true, so
        // back never finishes the activity directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (CardInfoForm.webView != null) {
                CardInfoForm.webView = null;
                // 隐藏网页层
                CardInfoForm.bankFrame.setVisibility(View.GONE);
            } else {
                // 使用对话框的方式询问用户是否放弃支付并退出
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog
                        .setMessage(
                                ResourceLoader.getInstance(activity).getString(
                                        "fastpay_is_exit")).disableCancel()
                        .setSureListener(new ExitConfirmCallback(this)).show();
            }
            return true;
        }

        return false;
    }

    // 比较本地与服务端的配置版本, 不同时先请求新配置, 否则直接请求卡信息
    static void applyUpdate(FastPay pay, UpdateResponse response) {
        String serverVersion = response.getCfgVersion();
        String localVersion;
        try {
            // The local version is read from the "cfgversion" preference and falls back to "0.0"
            // when reading throws or the value is empty.
            localVersion = pay.preferences.getString("cfgversion", "0.0");
        } catch (Exception e) {
            localVersion = "0.0";
        }
        if (TextUtils.isEmpty(localVersion)) {
            localVersion = "0.0";
        }
        pay.configVersion = localVersion;
        // For example, local "0.0" and server "1.2" make configVersion "1.2" and send a
        // ConfigRequest whose handler takes over. Equal versions or an empty server version go
        // straight to requestCardInfo.
        if (!pay.configVersion.equals(serverVersion) && !TextUtils.isEmpty(serverVersion)) {
            pay.configVersion = serverVersion;
            ConfigRequest configRequest = new ConfigRequest();
            configRequest.setVersion(pay.configVersion);
            RequestSender.getInstance().send(activity, configRequest,
                    new ConfigResponseHandler(pay));
            return;
        }
        pay.requestCardInfo(pay.paramUrl);
    }
}
