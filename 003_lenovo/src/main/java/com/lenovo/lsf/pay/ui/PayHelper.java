/*
 * Drives in-app recharge for several payment channels on behalf of a hosting activity. A caller
 * first supplies the activity, app identity, amount and mode through the setters, then calls one
 * start method. Except in mode 2 of isFromSDK, each start method first fetches an encrypt key
 * through Charge.makeEncrypt, stores it in stEncrptKey and only then calls the channel method,
 * because buildChargeRequest copies that field into every request. Channel methods hand the built
 * ChargeRequest to a plugin handler or to Charge.charge and route the outcome to finishActivity,
 * to ChargeResultActivity or to a toast. Alipay quick payment adds a signing check and dialogs
 * that can fall back to plain alipay.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lenovo.lsf.pay.OnPayCallback;
import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.net.request.ChargeCashRequest;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.request.CheckSignedAliQuickRequest;
import com.lenovo.lsf.pay.net.request.EncryptRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.net.response.CheckSignedAliQuickResponse;
import com.lenovo.lsf.pay.net.response.EncryptResponse;
import com.lenovo.lsf.pay.plugin.alipay.AliPayHandler;
import com.lenovo.lsf.pay.plugin.alipayquick.AlipayIdHelper;
import com.lenovo.lsf.pay.plugin.tenpay.TenPayHandler;
import com.lenovo.lsf.pay.plugin.yilian.YilianHandler;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.lsf.pay.utils.Utility;
import com.lenovo.pay.mobile.ui.minewebview.HomeHtmlActivity;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-payment state in plain fields without synchronization. Network callbacks write trans
 * ids and the encrypt key back into this same instance, and later steps of the flow read them from
 * there.
 */
public class PayHelper {

    String TAG = "PayHelper";

    /**
     * App id of the last weixin-channel charge request, read through getOpenAppid.
     * startWapWeiXinCharge and IpayWeiXinPayCharge set it before the network call; it stays empty
     * until one of them runs.
     */
    private String strOpenAppid = "";

    /**
     * Only set and read through its accessors; no charge flow in this class writes it.
     */
    private String strUnionPayTransId;

    /**
     * Forwarded unchanged as the chargeType extra to ChargeResultActivity.
     */
    private int chargeType;

    /**
     * Chooses the identity source. 2 uses gameSt and skips the encrypt-key fetch; 1 uses appId
     * with the user's mSt; any other value uses the PayManager app id and sends no CpOrderID or
     * appKey. finishActivity also treats values outside 0 to 2 differently.
     */
    int isFromSDK;

    /**
     * Sent only when isFromSDK is 1 or 2.
     */
    private String appKey;
    /**
     * Merchant app id for modes 1 and 2. Whatever the mode, it is also the merchant id of the wap
     * weixin cash request.
     */
    String appId;

    /**
     * Cleared at the start of IpayWeiXinPayCharge and filled from the charge response, so reading
     * it while the request is pending yields the empty string.
     */
    String strWeiXinTransId;

    /**
     * Auth token used only when isFromSDK is 2, in both charge requests and signing-check
     * requests.
     */
    private String gameSt;
    /**
     * Copied into every ChargeRequest by buildChargeRequest. The start methods reset it to empty
     * and refill it from the encrypt response; mode 2 relies on a value set through
     * setStEncrptKey.
     */
    String stEncrptKey;
    ChargePayActivity mPayActivity;
    Activity mActivity;

    /**
     * Sent as the cp order id in modes 1 and 2, and passed as the merchantOrderId extra to the wap
     * weixin page.
     */
    private String CpOrderID = "";

    /**
     * Becomes both fee and denomination for every channel, not just alipay. It is also compared
     * against maxAliQuickAmount to choose between quick and plain alipay.
     */
    private int tempAliAmount = 0;

    /**
     * Optional; when it is null, sendResult reports only through the activity result.
     */
    private OnPayCallback callback;

    public void setCallback(OnPayCallback callback) {
        this.callback = callback;
    }

    /**
     * Cleared when startWapWeiXinCharge begins and set from its successful charge response; read
     * through getWapWeiXinTransId.
     */
    String strWapWeiXinTransId;

    /**
     * Charges through channel 28 without the encrypt-key step, so it sends whatever stEncrptKey
     * currently holds. On error code 0, the response's trans id, out trade number and body become
     * a ChargeCashRequest, which startWebWeixin signs and opens in HomeHtmlActivity.
     */
    public void startWapWeiXinCharge() {
        // Cleared first so getWapWeiXinTransId returns empty until the server answers.
        strWapWeiXinTransId = "";
        ChargeRequest chargeRequest = buildChargeRequest(28);
        AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge",
                null, "wapweixin", null, null, chargeRequest.getAppID());
        // Recorded before the request is sent, so getOpenAppid reflects the attempt even if the
        // charge then fails.
        strOpenAppid = chargeRequest.getAppID();
        Charge charge = new Charge();
        charge.charge(mPayActivity, mActivity, chargeRequest,
                new IChargeCallback<ChargeResponse>() {

                    public void Callback(ChargeResponse response) {
                        // A nonzero error code ends this flow here with no message and no result
                        // screen.
                        if (response.getErrorCode() == 0) {
                            strWapWeiXinTransId = response.getPayTransID();
                            String mOutTradeNo = response.getOutTradeNo();
                            String mBody = response.getBody();
                            try {
                                LogUtil.e(TAG, "appid =" + strWapWeiXinTransId);
                                LogUtil.e(TAG, "mOutTradeNo =" + mOutTradeNo);
                                LogUtil.e(TAG, "mBody =" + mBody);

                                // Any exception while building this request skips the page launch
                                // and the loading toast and shows the remote-call-failed toast
                                // instead.
                                ChargeCashRequest payRequest = new ChargeCashRequest();
                                // The merchant id comes from the appId field, which only setAppID
                                // fills.
                                payRequest.setMerchantId(appId);
                                payRequest.setOutTradeNo(mOutTradeNo);
                                payRequest.setBody(mBody);
                                payRequest.setTransID(strWapWeiXinTransId);
                                payRequest
                                        .setTimestamp(ToolUtils.getTimeStamp());
                                // Same notify address that buildChargeRequest puts on channel 28
                                // requests.
                                payRequest.setReturnUrl("http://h5weixin/notifyurl");
                                startWebWeixin(payRequest);
                                // Shown after the page launch has been requested; startWebWeixin
                                // catches its own launch errors, so this toast appears even when
                                // the launch only logged a failure.
                                Toast.makeText(
                                        mActivity,
                                        mActivity.getResources()
                                                .getString(
                                                        ResourceProxy
                                                                .string(mContext,
                                                                        "com_lenovo_lsf_pay_weixin_loading_text")),
                                        Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(
                                        mActivity,
                                        mActivity
                                                .getResources()
                                                .getString(
                                                        ResourceProxy
                                                                .string(mContext,
                                                                        "com_lenovo_lsf_pay_error_remote_call_failed_text")),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private static final String GAMECENTER_ACTION_TYPE_FORUM = "com.lenovo.lsf.lenovoid.action.ACTION_START_WEB_VIEW";
    /**
     * Appended as the final key parameter of the text hashed by startWebWeixin; it is part of the
     * signed text but never of the URL.
     */
    public static final String CASH_PRIVATE_KEY = "YOUR_CASH_PRIVATE_KEY";

    /**
     * Serializes the request's parameter map as key=value& pairs in the map's iteration order,
     * then hashes those pairs plus key=CASH_PRIVATE_KEY with MD5 and appends the hash as sign. For
     * a map {a=1, b=2}, the hashed text is a=1&b=2&key=... and the URL ends
     * order_payment_web.xhtml?a=1&b=2&sign=<md5>.
     */
    final void startWebWeixin(ChargeCashRequest signRequest) {
        String resultStr;
        String params = "";
        try {
            Map<?, ?> paramsmap = signRequest.getParamsmap();
            Iterator<?> iter = paramsmap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                // Each pair ends with an ampersand, so key and sign can be appended directly. A
                // null key or value throws here, and the catch keeps only the pairs built so far.
                params += key.toString() + "=" + val.toString() + "&";
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "sign e:" + e.toString());
        }
        // For an empty map, the hashed text is just key= followed by the private key, and the URL
        // carries sign alone.
        resultStr = params + "key=" + CASH_PRIVATE_KEY;
        String sign = ToolUtils.md5UTF8(resultStr);
        Intent intent = new Intent(mActivity, HomeHtmlActivity.class);
        // The server address comes from ToolUtils.getPayServerAddress; the parameter string is
        // used exactly as built above.
        String url = ToolUtils.getPayServerAddress(mActivity)
                + "order_payment_web.xhtml" + "?" + params + "sign=" + sign;
        intent.putExtra("EXTRA_BBS_URL", url);
        intent.putExtra("tradeNo", signRequest.getTransID());
        intent.putExtra("merchantOrderId", CpOrderID);
        intent.putExtra("merchantId", signRequest.getMerchantId());
        // Restricts resolution of the intent to the host app's own package.
        intent.setPackage(mActivity.getPackageName());
        try {
            // Request code 120 identifies this launch when a result comes back to mActivity; a
            // failed launch is only logged.
            mActivity.startActivityForResult(intent, 120);
        } catch (Exception e) {
            LogUtil.e(TAG, "e:" + e.toString());
        }
    }

    /**
     * alipay start
     */

    private String alipayReturnUrl;

    /**
     * Plain alipay entry. Mode 2 charges at once. Other modes first request an encrypt key for the
     * mode's app id and the user's mSt, and call AliPayCharge only when that response has error
     * code 0; a failed key request stops with no message. Every quick-payment path that cannot or
     * should not use quick payment falls back to this method.
     */
    public void startAliPayCharge() {
        LogUtil.d(TAG, "startAliPayCharge");
        if (isFromSDK == 2) {
            AliPayCharge();
        } else {
            // Reset so the key from a previous flow does not stay in the field while the new key
            // is pending.
            stEncrptKey = "";
            EncryptRequest request = new EncryptRequest();
            if (isFromSDK == 1) {
                request.setAppID(appId);
            } else {
                request.setAppID(PayManager.getInstance().getmPayAppId());
            }
            request.setAuthName(UserInfoManager.getInstance().mSt);
            Charge charge = new Charge();
            charge.makeEncrypt(mPayActivity, mActivity, request,
                    new IChargeCallback<EncryptResponse>() {

                        public void Callback(EncryptResponse response) {
                            // Only error code 0 continues; the stored key must be in place before
                            // AliPayCharge builds its request.
                            if (response.getErrorCode() == 0) {
                                stEncrptKey = response.getEncryptKey();
                                AliPayCharge();
                            }
                        }
                    });
        }
    }

    /**
     * Values of CheckSignedAliQuickResponse.getContractStatus that startAliPayQuickChargeWithDlg
     * compares against.
     */
    public static final int ALI_PAY_QUICK_UNSIGNED_CONTRACT = 0;// 未签约
    public static final int ALI_PAY_QUICK_SIGNED_CONTRACT = 1;// 已签约

    /**
     * Values of getPopShow: 1 makes a signed user confirm quick payment in a dialog, 0 starts the
     * quick charge straight away.
     */
    public static final int ALI_PAY_QUICK_SHOW_DLG = 1;// 需弹出问题框
    public static final int ALI_PAY_QUICK_UNSHOW_DLG = 0;// 不需弹出问题框

    /**
     * Uses the same encrypt-key gate as startAliPayCharge but ends in AliPayQuickCharge. Callers
     * reach it after the signing check has reported a signed contract.
     */
    public void startAliPayQuickCharge() {
        LogUtil.d(TAG, "startAliPayQuickCharge");
        if (isFromSDK == 2) {
            AliPayQuickCharge();
        } else {
            stEncrptKey = "";
            EncryptRequest request = new EncryptRequest();
            if (isFromSDK == 1) {
                request.setAppID(appId);
            } else {
                request.setAppID(PayManager.getInstance().getmPayAppId());
            }
            request.setAuthName(UserInfoManager.getInstance().mSt);
            Charge charge = new Charge();
            charge.makeEncrypt(mPayActivity, mActivity, request,
                    new IChargeCallback<EncryptResponse>() {

                        public void Callback(EncryptResponse response) {
                            if (response.getErrorCode() == 0) {
                                stEncrptKey = response.getEncryptKey();
                                AliPayQuickCharge();
                            }
                        }
                    });
        }
    }

    /**
     * Asks the server whether the user has signed alipay quick payment and picks the path from the
     * answer. Only error code 0 together with valve 1 enables the quick logic. A signed user then
     * confirms in a dialog or goes straight to startAliPayQuickCharge, depending on popShow. An
     * unsigned user may get a signing prompt, otherwise plain alipay. Every other response also
     * falls back to plain alipay.
     */
    public void startAliPayQuickChargeWithDlg() {
        LogUtil.d(TAG, "startAliPayQuickChargeWithDlg=gameSt=" + gameSt);
        CheckSignedAliQuickRequest request = buildCheckSignedAliQuickRequest();
        Charge charge = new Charge();
        charge.CheckSignedAliQuick(mPayActivity, mActivity, request,
                new IChargeCallback<CheckSignedAliQuickResponse>() {

                    public void Callback(CheckSignedAliQuickResponse response) {
                        LogUtil.d(TAG,
                                "response.getErrorCode()="
                                        + response.getErrorCode());
                        LogUtil.d(TAG, "response.getValve()="
                                + response.getValve());
                        LogUtil.d(TAG,
                                "response.getContractStatus()="
                                        + response.getContractStatus());
                        // The error code is tested first, so a failed check never reaches the
                        // contract logic even if its valve reads 1.
                        if (response.getErrorCode() == 0
                                && response.getValve() == 1) {
                            int contractStatus = response.getContractStatus();
                            // Stored on the shared UserInfoManager before branching, so the status
                            // is recorded whichever path follows.
                            UserInfoManager.getInstance()
                                    .setSignAliQuick(contractStatus);

                            if (contractStatus == ALI_PAY_QUICK_SIGNED_CONTRACT) {
                                if (response.getPopShow() == ALI_PAY_QUICK_SHOW_DLG) {
                                    // Going by its setters, this dialog can be cancelled with back
                                    // but not by an outside touch; cancelling leads to the
                                    // listener below, which runs plain alipay.
                                    MyMessageDialog msg = new MyMessageDialog(
                                            mActivity);
                                    msg.setMessage(
                                            mActivity
                                                    .getResources()
                                                    .getString(
                                                            ResourceProxy
                                                                    .string(mContext,
                                                                            "com_lenovo_lsf_pay_comfire_alipay_quick")))
                                            .setCancelable(true)
                                            .setCanceledOnTouchOutside(false)
                                            .setOnSureEvent(
                                                    mActivity
                                                            .getResources()
                                                            .getString(
                                                                    ResourceProxy
                                                                            .string(mContext,
                                                                                    "com_lenovo_lsf_pay_dlg_ok_text")),
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            // OK goes back through startAliPayNormalQuickCharge,
                                                            // which tests wallet installation and amount again
                                                            // before it repeats the contract check.
                                                            startAliPayNormalQuickCharge();
                                                        }
                                                    })
                                            .setOnCancelListener(
                                                    new OnCancelListener() {
                                                        @Override
                                                        public void onCancel(
                                                                DialogInterface dialog) {
                                                            // Cancelling still completes the payment through
                                                            // plain alipay and explains why with the unsigned
                                                            // toast.
                                                            startAliPayCharge();
                                                            Toast.makeText(
                                                                    mActivity,
                                                                    ResourceProxy
                                                                            .string(mContext,
                                                                                    "com_lenovo_lsf_pay_alipay_quick_faile_unsign"),
                                                                    Toast.LENGTH_SHORT)
                                                                    .show();
                                                            AnalyticsDataHelper
                                                                    .trackEvent(
                                                                            "alipay_charge",
                                                                            "alipay_quick_charge",
                                                                            "alipay_quick_charge_signed_choose_ali");
                                                        }
                                                    }).show();

                                } else {
                                    // No confirmation is requested, so the quick charge starts
                                    // directly, with its encrypt-key step first in modes other
                                    // than 2.
                                    startAliPayQuickCharge();
                                    AnalyticsDataHelper
                                            .trackEvent(
                                                    "alipay_charge",
                                                    "alipay_quick_charge",
                                                    "alipay_quick_charge_signed_choose_ali");
                                }
                            } else {
                                // The prompt appears only when ToolUtils.hasNotShowToday is true.
                                // setShowTime is called right after showing it, so the next check
                                // sees this showing.
                                if (ToolUtils.hasNotShowToday(mActivity)) {
                                    MyConfirmDialog msg = new MyConfirmDialog(
                                            mActivity);
                                    // This dialog cannot be dismissed by back or an outside touch,
                                    // so the user must press a button: OK for quick payment,
                                    // cancel for plain alipay.
                                    msg.setMessage(
                                            mActivity
                                                    .getResources()
                                                    .getString(
                                                            ResourceProxy
                                                                    .string(mContext,
                                                                            "com_lenovo_lsf_pay_comfire_alipay_quick")))
                                            .setCancelable(false)
                                            .setCanceledOnTouchOutside(false)
                                            .setOnSureEvent(
                                                    mActivity
                                                            .getResources()
                                                            .getString(
                                                                    ResourceProxy
                                                                            .string(mContext,
                                                                                    "com_lenovo_lsf_pay_dlg_ok_text")),
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            startAliPayNormalQuickCharge();
                                                        }
                                                    })
                                            .setOnCancelEvent(
                                                    mActivity
                                                            .getResources()
                                                            .getString(
                                                                    ResourceProxy
                                                                            .string(mContext,
                                                                                    "com_lenovo_lsf_pay_dlg_cancel_text")),
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            startAliPayCharge();
                                                        }
                                                    }).show();
                                    // Called as soon as show returns, before the user has answered
                                    // the dialog.
                                    ToolUtils.setShowTime(mActivity);
                                } else {
                                    // hasNotShowToday returned false, so no prompt: go straight to
                                    // plain alipay and log an automatic fallback.
                                    startAliPayCharge();
                                    AnalyticsDataHelper
                                            .trackEvent(
                                                    "alipay_charge",
                                                    "alipay_quick_charge",
                                                    "alipay_quick_charge_unsigned_auto_ali");
                                }
                            }
                        } else {
                            // Fall back first, then track. Valve not 1 is logged as an automatic
                            // fallback; valve 1 with a nonzero error code is logged with the
                            // server's message and code.
                            startAliPayCharge();
                            if (response.getValve() != 1) {
                                AnalyticsDataHelper
                                        .trackEvent(
                                                "alipay_charge",
                                                "alipay_quick_charge",
                                                "alipay_quick_charge_unsigned_auto_ali");
                            } else {
                                AnalyticsDataHelper
                                        .trackEvent(
                                                "alipay_charge",
                                                "alipay_quick_charge_check_signed_error",
                                                response.getErrorMsg(),
                                                response.getErrorCode(),
                                                null);
                            }
                        }
                    }
                });
    }

    /**
     * Only mode 2 differs and sends gameSt; mode 1 and all other modes send the user's mSt. The
     * version is always NORMAL_VERSION.
     */
    private CheckSignedAliQuickRequest buildCheckSignedAliQuickRequest() {
        CheckSignedAliQuickRequest request = new CheckSignedAliQuickRequest();
        if (isFromSDK == 2) {
            request.setAuthName(gameSt);
        } else if (isFromSDK == 1) {
            request.setAuthName(UserInfoManager.getInstance().mSt);
        } else {
            request.setAuthName(UserInfoManager.getInstance().mSt);
        }
        request.setVersion(CheckSignedAliQuickRequest.NORMAL_VERSION);
        return request;
    }

    /**
     * Runs a union-pay charge on channel 7 through YilianHandler. The handler's result decides the
     * outcome: 1 finishes with success, -999999 is handled as a user cancel and only shows a
     * toast, and any other value opens ChargeResultActivity with result 1. TenPayCharge and
     * AliPayCharge map results the same way.
     */
    public void YinlianCharge() {
        ChargeRequest chargeRequest = buildChargeRequest(7);
        YilianHandler unionPayhandler = new YilianHandler(mPayActivity,
                mActivity, chargeRequest) {
            @Override
            public void onAfterHandler(int result) {
                if (result == 1) {
                    finishActivity();
                } else {
                    if (result != -999999) {
                        startChargeResultActvity(1);
                    } else {
                        Toast.makeText(
                                mActivity,
                                ResourceProxy.string(mContext,
                                        "com_lenovo_lsf_pay_charge_canceled"),
                                Toast.LENGTH_SHORT).show();
                    }
                    LogUtil.e(TAG, "yilian charge fail");
                }
            }
        };
        // Nothing is sent until handler() runs; the overridden onAfterHandler is the only place
        // the outcome is handled.
        unionPayhandler.handler();
    }

    /**
     * Encrypt-key gate for YinlianCharge, with the same mode rules as startAliPayCharge.
     */
    public void startYinlianCharge() {
        if (isFromSDK == 2) {
            YinlianCharge();
        } else {
            stEncrptKey = "";
            EncryptRequest request = new EncryptRequest();
            if (isFromSDK == 1) {
                request.setAppID(appId);
            } else {
                request.setAppID(PayManager.getInstance().getmPayAppId());
            }
            request.setAuthName(UserInfoManager.getInstance().mSt);
            Charge charge = new Charge();
            charge.makeEncrypt(mPayActivity, mActivity, request,
                    new IChargeCallback<EncryptResponse>() {
                        public void Callback(EncryptResponse response) {
                            if (response.getErrorCode() == 0) {
                                stEncrptKey = response.getEncryptKey();
                                YinlianCharge();
                            }
                        }
                    });
        }
    }

    /**
     * Encrypt-key gate for IpayWeiXinPayCharge; a failed key request stops with no message.
     */
    public void startIpayWeiXinPayCharge() {
        if (isFromSDK == 2) {
            IpayWeiXinPayCharge();
        } else {
            stEncrptKey = "";
            EncryptRequest request = new EncryptRequest();
            if (isFromSDK == 1) {
                request.setAppID(appId);
            } else {
                request.setAppID(PayManager.getInstance().getmPayAppId());
            }
            request.setAuthName(UserInfoManager.getInstance().mSt);
            Charge charge = new Charge();
            charge.makeEncrypt(mPayActivity, mActivity, request,
                    new IChargeCallback<EncryptResponse>() {

                        public void Callback(EncryptResponse response) {
                            if (response.getErrorCode() == 0) {
                                stEncrptKey = response.getEncryptKey();
                                IpayWeiXinPayCharge();
                            }
                        }
                    });
        }
    }

    /**
     * Sends a channel 202 charge. On error code 0 it stores the pay trans id in strWeiXinTransId
     * for getStrWeiXinTransId; the other response fields are only written to the log. If reading
     * or logging those fields throws, the catch shows the remote-call-failed toast.
     */
    final void IpayWeiXinPayCharge() {
        strWeiXinTransId = "";

        ChargeRequest chargeRequest = buildChargeRequest(202);
        AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge",
                null, "weixin", null, null, chargeRequest.getAppID());
        // Recorded before the request, like in startWapWeiXinCharge, so getOpenAppid reflects this
        // attempt.
        strOpenAppid = chargeRequest.getAppID();

        Charge charge = new Charge();
        charge.charge(mPayActivity, mActivity, chargeRequest,
                new IChargeCallback<ChargeResponse>() {

                    public void Callback(ChargeResponse response) {
                        if (response.getErrorCode() == 0) {
                            strWeiXinTransId = response.getPayTransID();
                            try {
                                LogUtil.e(TAG,
                                        "appid =" + response.getAppId());
                                LogUtil.e(TAG,
                                        "partnerId ="
                                                + response.getPartnerId());
                                LogUtil
                                        .e(TAG,
                                                "prepayId ="
                                                        + response
                                                                .getPrepayId());
                                LogUtil.e(TAG,
                                        "packageValue ="
                                                + response.getStrpackage());
                                LogUtil.e(TAG,
                                        "nonceStr =" + response.getNonceStr());
                                LogUtil.e(TAG,
                                        "timeStamp ="
                                                + response.getTimeStamp());
                                LogUtil.e(TAG, "sign =" + response.getSign());
                            } catch (Exception e) {
                                Toast.makeText(
                                        mActivity,
                                        mActivity
                                                .getResources()
                                                .getString(
                                                        ResourceProxy
                                                                .string(mContext,
                                                                        "com_lenovo_lsf_pay_error_remote_call_failed_text")),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Encrypt-key gate in front of WeiXinPayCharge, with the same mode rules as the other start
     * methods.
     */
    public void startWeiXinPayCharge() {
        if (isFromSDK == 2) {
            WeiXinPayCharge();
        } else {
            stEncrptKey = "";
            EncryptRequest request = new EncryptRequest();
            if (isFromSDK == 1) {
                request.setAppID(appId);
            } else {
                request.setAppID(PayManager.getInstance().getmPayAppId());
            }
            request.setAuthName(UserInfoManager.getInstance().mSt);
            Charge charge = new Charge();
            charge.makeEncrypt(mPayActivity, mActivity, request,
                    new IChargeCallback<EncryptResponse>() {

                        public void Callback(EncryptResponse response) {
                            if (response.getErrorCode() == 0) {
                                stEncrptKey = response.getEncryptKey();
                                WeiXinPayCharge();
                            }
                        }
                    });
        }
    }

    final void WeiXinPayCharge() {
    }

    /**
     * Encrypt-key gate for TenPayCharge, with the same mode rules as startAliPayCharge.
     */
    public void startTenPayCharge() {
        if (isFromSDK == 2) {
            TenPayCharge();
        } else {
            stEncrptKey = "";
            EncryptRequest request = new EncryptRequest();
            if (isFromSDK == 1) {
                request.setAppID(appId);
            } else {
                request.setAppID(PayManager.getInstance().getmPayAppId());
            }
            request.setAuthName(UserInfoManager.getInstance().mSt);
            Charge charge = new Charge();
            charge.makeEncrypt(mPayActivity, mActivity, request,
                    new IChargeCallback<EncryptResponse>() {

                        public void Callback(EncryptResponse response) {
                            if (response.getErrorCode() == 0) {
                                stEncrptKey = response.getEncryptKey();
                                TenPayCharge();
                            }
                        }
                    });
        }
    }

    /**
     * Sets both mActivity and mContext from the same object. mContext resolves every string
     * resource and starts the wallet intent, so this must be called before any charge starts.
     */
    public void setActivity(Activity context) {
        mActivity = context;
        mContext = context;

    }

    /**
     * Passed to every Charge, plugin handler and QueryChargingResult as the pay activity.
     */
    public void setPayActivity(ChargePayActivity payActivity) {
        mPayActivity = payActivity;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppID(String appID) {
        appId = appID;
    }

    /**
     * Must be set before a charge is built in modes 1 and 2, and before startWebWeixin runs.
     */
    public void setCpOrderID(String myCpOrderID) {
        CpOrderID = myCpOrderID;
    }

    public String getCpOrderID() {
        return CpOrderID;
    }

    public void setChargeType(int myChargeType) {
        chargeType = myChargeType;
    }

    /**
     * Must be set before calling a start method, since each one branches on it immediately.
     */
    public void setIsFromSDK(int isFrom) {
        isFromSDK = isFrom;
    }

    /**
     * Set before starting a charge. buildChargeRequest reads it, and startAliPayNormalQuickCharge
     * compares it with maxAliQuickAmount.
     */
    public void setTempAliAmount(int amount) {
        tempAliAmount = amount;
    }

    public void setStrWeiXinTransId(String transId) {
        strWeiXinTransId = transId;
    }

    public String getStrWeiXinTransId() {
        return strWeiXinTransId;
    }

    public String getWapWeiXinTransId() {
        return strWapWeiXinTransId;
    }
    
    /**
     * @return the aliQuickTransId
     */
    public String getAliQuickTransId() {
        return aliQuickTransId;
    }

    /**
     * AliPayQuickCharge also calls this with the id from a successful charge response.
     */
    public void setAliQuickTransId(String transId) {
        aliQuickTransId = transId;
    }

    /**
     * Cleared at the start of AliPayQuickCharge and filled from a successful charge response;
     * AlipayIdHelper keeps a copy of the same value.
     */
    String aliQuickTransId;

    public String getAlipayReturnUrl() {
        return alipayReturnUrl;
    }

    public void setAlipayReturnUrl(String alipayReturnUrl) {
        this.alipayReturnUrl = alipayReturnUrl;
    }

    public void setGameSt(String gameSt) {
        this.gameSt = gameSt;
    }

    /**
     * Lets mode 2 supply the key that buildChargeRequest sends, since that mode never fetches one.
     * In other modes the start methods overwrite it.
     */
    public void setStEncrptKey(String myEncrptKey) {
        stEncrptKey = myEncrptKey;
    }

    /**
     * Channel 9 charge through TenPayHandler, with the same result mapping as YinlianCharge.
     */
    final void TenPayCharge() {
        ChargeRequest chargeRequest = buildChargeRequest(9);

        TenPayHandler tenPayHandler = new TenPayHandler(mPayActivity, mActivity,
                chargeRequest) {

            @Override
            public void onAfterHandler(int result) {
                if (result == 1) {
                    LogUtil.e(TAG,
                            "tenpay charge finish and start query chargeResult");
                    finishActivity();
                } else {
                    LogUtil.e(TAG, "tenpay charge fail");
                    if (result != -999999) {
                        startChargeResultActvity(1);
                    } else {
                        Toast.makeText(
                                mActivity,
                                ResourceProxy.string(mContext,
                                        "com_lenovo_lsf_pay_charge_canceled"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        tenPayHandler.handler();
    }

    /**
     * Builds the request that every channel uses: identity fields chosen by mode, the current
     * stEncrptKey, device identifiers, OS type 2, the order description, and tempAliAmount as both
     * fee and denomination. Channel fixes follow: 201 becomes channel 8 with free secret 1 and the
     * return URL, 8 gets free secret 0, and 28 gets request type 0 with the h5 notify URL. So
     * buildChargeRequest(201) returns a request on channel 8 with free secret 1.
     */
    private ChargeRequest buildChargeRequest(int channel) {
        ChargeRequest request = new ChargeRequest();
        // Only modes 1 and 2 send CpOrderID and appKey; the default mode sends neither.
        if (isFromSDK == 2) {
            request.setCpOrderID(CpOrderID);
            request.setAppID(appId);
            request.setAppKey(appKey);
            request.setAuthName(gameSt);
        } else if (isFromSDK == 1) {
            request.setCpOrderID(CpOrderID);
            request.setAppID(appId);
            request.setAppKey(appKey);
            request.setAuthName(UserInfoManager.getInstance().mSt);
        } else {
            request.setAppID(PayManager.getInstance().getmPayAppId());
            request.setAuthName(UserInfoManager.getInstance().mSt);
        }
        // Read at build time, so the encrypt-key callback must store the key before it calls the
        // channel method.
        request.setStEncrptKey(stEncrptKey);
        request.setTerminalID(ToolUtils.getTerminalId(mActivity));
        request.setOSType("2");
        // IMSI and IMEI are set only when non-empty; each getter is called twice, once for the
        // test and once for the value.
        if (!TextUtils.isEmpty(ToolUtils.getImsi(mActivity))) {
            request.setIMSI(ToolUtils.getImsi(mActivity));
        }
        if (!TextUtils.isEmpty(ToolUtils.getImei(mActivity))) {
            request.setIMEI(ToolUtils.getImei(mActivity));
        }
        request.setMacID(ToolUtils.getMacAddress(mActivity));
        // A fixed prefix followed by the string resource com_lenovo_lsf_pay_v_name.
        request.setOrderDesc("\u5145\u503c"
                + mActivity.getResources().getString(
                        ResourceProxy.string(mContext, "com_lenovo_lsf_pay_v_name")));
        request.setChannel(channel);
        request.setFee(tempAliAmount);
        request.setDenomination(tempAliAmount);
        // 201 is the alipay quick channel: sent to the server as channel 8 with free secret
        if (channel == 201) {
            // The overwrite happens after setChannel(channel), so the server never sees 201; the
            // alipayReturnUrl set earlier through setAlipayReturnUrl goes with it.
            request.setChannel(8);
            request.setFreeSecret(1);
            LogUtil.e(TAG, "buildChargeRequest alipayReturnUrl:" + alipayReturnUrl);
            request.setAlipayReturnUrl(alipayReturnUrl);
        } else if (channel == 8) {
            request.setFreeSecret(0);
        }
        // appType is set only when the metadata value read here is non-empty.
        String lenovoMetaData = Utility.getLenovoMetaData("lenovo.paysdk.from", mActivity);
        if (!TextUtils.isEmpty(lenovoMetaData)) {
            request.setAppType(lenovoMetaData);
        }
        // Channel 28 is the one startWapWeiXinCharge uses; its notify address matches the cash
        // request's return URL.
        if (channel == 28) {
            request.setRequestType(0);
            request.setReturnUrl("http://h5weixin/notifyurl");
        }
        return request;
    }

    /**
     * Plain alipay on channel 8, which buildChargeRequest marks with free secret 0; the result
     * mapping matches YinlianCharge.
     */
    final void AliPayCharge() {
        LogUtil.e(TAG, "aliapy charge");
        ChargeRequest chargeRequest = buildChargeRequest(8);

        AliPayHandler alipyHandler = new AliPayHandler(mPayActivity, mActivity,
                chargeRequest) {

            @Override
            public void onAfterHandler(int result) {
                if (result == 1) {
                    finishActivity();
                } else {
                    LogUtil.e(TAG, "aliapy charge fail");
                    if (result != -999999) {
                        startChargeResultActvity(1);
                    } else {
                        Toast.makeText(
                                mActivity,
                                ResourceProxy.string(mContext,
                                        "com_lenovo_lsf_pay_charge_canceled"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        alipyHandler.handler();
    }

    /**
     * Sends a channel 201 charge, which reaches the server as channel 8 with free secret 1. On
     * error code 0 the pay trans id goes into aliQuickTransId and into AlipayIdHelper, along with
     * isFromSDK. A firstContractPay of 0 sends the result to QueryChargingResult for polling; any
     * other value passes the response's pay info to openAlipay2Sign. A nonzero error code from the
     * charge itself ends the flow with no further action.
     */
    public void AliPayQuickCharge() {
        // Both copies are cleared first, so no id from an earlier attempt survives a failed
        // request.
        aliQuickTransId = "";
        AlipayIdHelper.getInstance().setAliQuickTransId("");
        // Final so the nested query callback can read the request's app id for tracking.
        final ChargeRequest chargeRequest = buildChargeRequest(201);
        AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge",
                null, "alipayquick", null, null, chargeRequest.getAppID());
        Charge charge = new Charge();
        charge.charge(mPayActivity, mActivity, chargeRequest,
                new IChargeCallback<ChargeResponse>() {

                    public void Callback(ChargeResponse response) {
                        Log.i("AliPayQuickHandler",
                                "AliPayQuickHandler charge resp = "
                                        + response.getErrorCode());
                        final int errorCode = response.getErrorCode();
                        if (response.getErrorCode() == 0) {
                            final String payTransID = response.getPayTransID();
                            int firstContractPay = response
                                    .getFirstContractPay();
                            aliQuickTransId = response.getPayTransID();
                            AlipayIdHelper.getInstance().setAliQuickTransId(
                                    response.getPayTransID());
                            AlipayIdHelper.getInstance().setIsFromSdk(
                                    isFromSDK); // 设置是否为游戏接入支付
                            setAliQuickTransId(response.getPayTransID());
                            Log.i("AliPayQuickHandler",
                                    "AliPayQuickHandler charge aliQuickTransId = "
                                            + aliQuickTransId);
                            if (firstContractPay == 0) { // 已签约过
                                QueryChargingResult queryResult = new QueryChargingResult(
                                        mPayActivity, mActivity);
                                // Result 1 is success and finishes the activity; -999999 is
                                // handled as a cancel and only shows a toast; any other value
                                // opens ChargeResultActivity with result 1. Success and failure
                                // are both tracked with the pay trans id captured before the
                                // query.
                                queryResult.queryChargeResult(aliQuickTransId,
                                        null, new IChargeCallback<Integer>() {

                                            public void Callback(Integer result) {
                                                if (result.intValue() == 1) {
                                                    // 支付成功

                                                    LogUtil.e(TAG,
                                                            "aliquick charge finish sucess and sent result");

                                                    AnalyticsDataHelper
                                                            .dataStatistics_recharge(
                                                                    "recharge_click_recharge",
                                                                    "1",
                                                                    "alipayquick",
                                                                    payTransID,
                                                                    "notfirst",
                                                                    chargeRequest
                                                                            .getAppID());
                                                    finishActivity();
                                                } else {
                                                    // 支付失败
                                                    AnalyticsDataHelper
                                                            .dataStatistics_recharge(
                                                                    "recharge_click_recharge",
                                                                    "0",
                                                                    "alipayquick",
                                                                    payTransID,
                                                                    "notfirst",
                                                                    chargeRequest
                                                                            .getAppID());
                                                    if (result.intValue() != -999999) {
                                                        LogUtil.e(
                                                                TAG,
                                                                "aliquick charge finish sucess and sent result");
                                                        startChargeResultActvity(1);
                                                    } else {
                                                        // 取消充值
                                                        Toast.makeText(
                                                                mActivity,
                                                                ResourceProxy
                                                                        .string(mContext,
                                                                                "com_lenovo_lsf_pay_charge_canceled"),
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                if (errorCode == 0) {
                                    // 未签约时,充值成功打开支付
                                    AnalyticsDataHelper
                                            .trackEvent(
                                                    "lenovoid_charge",
                                                    "alipay_quick_charge",
                                                    "alipay_quick_charge_first_charge_success");
                                    // The charge succeeded but firstContractPay was not 0, so the
                                    // response's pay info is handed to the wallet to complete
                                    // signing.
                                    openAlipay2Sign(response.getPayInfo());
                                } else {

                                    if (errorCode == 15) { // 表示未签约
                                        // 未签约时，充值失败返回15
                                        AnalyticsDataHelper
                                                .trackEvent(
                                                        "lenovoid_charge",
                                                        "alipay_quick_charge",
                                                        "alipay_quick_charge_first_charge_failed_unsign");
                                        Toast.makeText(
                                                mActivity,
                                                ResourceProxy
                                                        .string(mContext,
                                                                "com_lenovo_lsf_pay_alipay_quick_faile_unsign"),
                                                Toast.LENGTH_SHORT).show();
                                        startAliPayCharge();
                                    } else {
                                        // 未签约时,充值失败
                                        AnalyticsDataHelper
                                                .trackEvent(
                                                        "lenovoid_charge",
                                                        "alipay_quick_charge",
                                                        "alipay_quick_charge_first_charge_failed");
                                        if (errorCode != -999999) {
                                            LogUtil.e(TAG,
                                                    "aliquick charge finish sucess and sent result");
                                            startChargeResultActvity(1);
                                        } else {
                                            Toast.makeText(
                                                    mActivity,
                                                    ResourceProxy
                                                            .string(mContext,
                                                                    "com_lenovo_lsf_pay_charge_canceled"),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                }

                            }
                        }
                    }
                });
    }

    final void openAlipay2Sign(String payInfo) {

        String urlString = "https://mapi.alipay.com/gateway.do?" + payInfo;

        Log.i("AliPayQuickHandler",
                "AliPayQuickHandler 整体encode之前的urlString：   " + urlString);

        try {
            // The one-argument URLEncoder.encode uses the platform default charset. Encoding the
            // whole URL keeps its own ? and & from being read as parameters of the outer link; for
            // example a=1&b=2 becomes a%3D1%26b%3D2.
            urlString = URLEncoder.encode(urlString); // 整个链接编码

            // This local appId shadows the field, so the merchant appId is not part of the wallet
            // link.
            String appId = "20000067";
            String url = "alipays://platformapi/startapp?appId=" + appId
                    + "&url=" + urlString;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // Started from mContext rather than mActivity; setActivity sets both to the same
            // object.
            mContext.startActivity(intent);

            AnalyticsDataHelper.trackEvent("lenovoid_charge",
                    "alipay_quick_charge",
                    "alipay_quick_charge_first_charge_open_wallet_success");
        } catch (Exception e) {
            AnalyticsDataHelper.trackEvent("lenovoid_charge",
                    "alipay_quick_charge",
                    "alipay_quick_charge_first_charge_open_wallet_failed");
            Log.i("AliPayQuickHandler", "AliPayQuickHandler 调起支付宝 e：    "
                    + e.toString());
            Toast.makeText(
                    mActivity,
                    ResourceProxy
                            .string(mContext,
                                    "com_lenovo_lsf_pay_error_remote_call_failed_text"),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Upper bound on tempAliAmount for quick payment, compared inclusively: an amount of 10000
     * still tries quick payment, while 10001 falls back to plain alipay.
     */
    public int maxAliQuickAmount = 10000;
    /**
     * Package name that ToolUtils.isApkInstall checks before any quick payment attempt.
     */
    public String ALIPAY_APP_PN = "com.eg.android.AlipayGphone";
    /**
     * Same object as mActivity; only setActivity sets it, and every ResourceProxy lookup here
     * needs it.
     */
    Context mContext;

    public void setMaxAliQuickAmount(int amount) {
        maxAliQuickAmount = amount;
    }

    /**
     * Entry point for alipay when quick payment may apply. Quick payment is tried only when the
     * wallet package is installed and the amount does not exceed maxAliQuickAmount; otherwise
     * plain alipay runs. The quick path still passes through the signing check in
     * startAliPayQuickChargeWithDlg.
     */
    public void startAliPayNormalQuickCharge() {
        LogUtil.e(TAG, "startAliPayNormalQuickCharge charge tempAliAmount="
                + tempAliAmount);
        if (ToolUtils.isApkInstall(mActivity, ALIPAY_APP_PN)) {
            if (tempAliAmount > maxAliQuickAmount) {
                startAliPayCharge();
            } else {
                startAliPayQuickChargeWithDlg();
            }
        } else {
            startAliPayCharge();
        }
    }

    /**
     * Success exit. Modes 0, 1 and 2 report through sendResult; any other mode opens
     * ChargeResultActivity with result 0. The activity is finished in every case.
     */
    final void finishActivity() {
        if (isFromSDK == 0
                || isFromSDK == 1
                || isFromSDK == 2) {
            sendResult();
        } else {
            startChargeResultActvity(0);
        }
        // Finishing comes after sendResult has called setResult, so the result is already set when
        // the activity closes.
        mActivity.finish();
    }

    /**
     * Reports success twice: to the optional callback with true and code 0, and as activity result
     * -1, the value of Activity.RESULT_OK, with the JSON under charge_result. getChargeResult runs
     * separately for each, so the balance is read twice.
     */
    private void sendResult() {
        if (callback != null)
            callback.onFinished(true, 0, getChargeResult());
        Intent intent = new Intent();
        intent.putExtra("charge_result", getChargeResult());
        mActivity.setResult(-1, intent);
    }

    /**
     * Builds a JSON object with status 1 and the current balance from UserInfoManager. A
     * JSONException leaves the empty string as the result.
     */
    private String getChargeResult() {
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("status", 1);
            object.put("balance",
                    (UserInfoManager.getInstance().balance));
            result = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Opens ChargeResultActivity on top of mActivity with chargeType and the given result. Callers
     * pass 1 after a failed payment, and finishActivity passes 0 for modes outside 0 to 2. Unlike
     * finishActivity, this method does not finish mActivity.
     */
    final void startChargeResultActvity(int chargeResult) {
        Intent chargeResultIntent = new Intent(mActivity,
                ChargeResultActivity.class);
        chargeResultIntent.putExtra("chargeType", chargeType);
        chargeResultIntent.putExtra("charge_result", chargeResult);
        mActivity.startActivity(chargeResultIntent);
    }

    public String getStrUnionPayTransId() {
        return strUnionPayTransId;
    }

    public void setStrUnionPayTransId(String strUnionPayTransId) {
        this.strUnionPayTransId = strUnionPayTransId;
    }

    /**
     * Returns empty until a weixin-channel charge request has been built.
     */
    public String getOpenAppid() {
        return strOpenAppid;
    }
}
