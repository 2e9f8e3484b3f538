/*
 * Runs one prepared request on a background thread and hands the resulting callback to the
 * request's listener. onPreExecute checks connectivity first; when offline, the listener gets an
 * OfflineCallback with code -1 at once and the background step does nothing. When online,
 * sendRequest signs the content, posts it through HttpRequester, parses the reply into
 * request.callback and verifies its signature. onPostExecute then delivers that callback. Failure
 * codes set here are -1 for an unexpected error, -99 for no response and 15 for a signature
 * mismatch.
 */
package com.lanmevia.sdk.activity.net;

import android.os.AsyncTask;

import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.bean.request.PayRequest;
import com.lanmevia.sdk.activity.utils.DebugLog;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.KeyStore;
import com.lanmevia.sdk.activity.utils.ToolUtils;

import java.util.Hashtable;

final class RequestTask extends AsyncTask {
    private boolean netConnected = false;
    private RequestHolder request;
    private String signKey;
    final RequestSender outer;

    public RequestTask(RequestSender requestSender, RequestHolder requestHolder) {
        super();
        this.outer = requestSender;
        this.request = requestHolder;
        // The key is captured once at construction, so the same value signs the request and checks
        // the reply even if FastPay.appKey changes meanwhile.
        signKey = FastPay.appKey;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        netConnected = ToolUtils.isNetworkConnected(request.context);
        if (!netConnected) {
            request.callback = new OfflineCallback(this);
            request.callback.setCode(-1);
            request.listener.onResponse(request.callback);
        } else {
            if (null != request && null != request.listener) {
                ResponseCallback listener = request.listener;
            }
        }
    }

    /**
     * Runs on the background thread; its only output is the callback stored in request.callback,
     * and it always returns null.
     */
    private Void sendRequest() {
        if (netConnected) {
            // 返回的数据包
            ResponseData response = null;
            // 准备开始发送
            try {
                HttpRequester httpRequest = new HttpRequester(request.context);
                // If getContent throws, requestData stays null and is still signed and sent.
                String requestData = null;
                try {
                    // 接收request传来的post请求的字符串内容
                    requestData = request.message.getContent();
                } catch (Exception e) {
                    DebugLog.log("YeepayManager", "doInBackground()", e.toString());
                }
                DebugLog.log("req=" + requestData);
                try {
                    Hashtable properties = new Hashtable();
                    String bodySign = null;
                    // signType picks the signing. Type 2 signs the MD5 of the content with the
                    // client private and modulus keys, and type 1 uses the key sequence of a
                    // PayRequest. Anything else is a keyed MD5; for example signKey "k" and
                    // content "{}" give md5("k{}k").
                    if (2 == request.message.signType) {
                        bodySign = DesProxy.signBeginMessage(DesProxy.md5Digest(requestData),
                                KeyStore.getInstance().getClientPrivateKey(),
                                KeyStore.getInstance().getClientModulusKey());
                    } else if (1 == request.message.signType) {
                        PayRequest pr = (PayRequest) request.message;
                        bodySign = DesProxy.signInitMessage(DesProxy.md5Digest(requestData), pr.signKeySeq);
                    } else {
                        bodySign = DesProxy.md5Digest(signKey + requestData + signKey);
                    }
                    properties.put("Body-Sign", bodySign);
                    // send returns null on any failure, which leads to the NoResponseCallback
                    // branch below.
                    response = httpRequest.send(request.action, requestData, properties);
                } catch (Exception e) {
                    DebugLog.log("YeepayManager", "doInBackground()", e.toString());
                }

                if (null != response) {
                    // 解析返回的内容,并校验返回签名
                    String respStr = response.getBody();
                    DebugLog.log("resp=" + respStr);
                    request.callback.parse(respStr);
                    
                    // The callback's sign type decides which check ResponseData.checkSign runs.
                    // The check is made only when the parsed code is 0, so error replies are
                    // passed on unverified.
                    response.setStatus(request.callback.getSignType());
                    if (0 == request.callback.getCode()) {
                        if (!response.checkSign(signKey)) {
                            request.callback = new SignErrorCallback(this);
                            request.callback.setCode(15);
                        }
                    }

                } else {
                    DebugLog.log("YeepayManager", "doInBackground()", "no response!!");
                    request.callback = new NoResponseCallback(this);
                    request.callback.setCode(-99);
                }
            } catch (Exception e) {
                request.callback = new ChargeCallback(this);
                request.callback.setCode(-1);
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        DebugLog.log("netConnect = " + netConnected);
        if (netConnected) {
            if (null != request && null != request.listener) {
                request.listener.onResponse(request.callback);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest();
    }
}
