/*
 * Posts one usage message of type 1 carrying the device id, the given app user id, the app
 * version, the subscriber id and the network type. The values are read on the caller's thread and
 * sent on a new one, so the call returns at once and sends once.
 */
package com.lenovo.stats;

import android.app.Activity;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Tells the stats server, once at init, that the game started the SDK on this device. */
public final class InfoReporter {

    private static final String USAGE_URL = "https://stats.example:6881/";

    public void reportInfo(final Activity activity, String appUserId) {
        final AppUsageMessage msg = new AppUsageMessage();
        msg.msgType = 1;
        msg.terminalId = DeviceUtil.getDeviceUid(activity);
        msg.appUserId = appUserId;
        msg.appVersion = DeviceUtil.getVersionName(activity);
        msg.imsi = DeviceUtil.getImsi(activity);
        msg.netType = DeviceUtil.getNetType(activity);
        new Thread() {
            @Override
            public void run() {
                try {
                    // When the pay server system property is set, it replaces the base address.
                    // The response code is only logged and any failure is swallowed, so the caller
                    // never learns the outcome.
                    URL url = new URL(System.getProperty("lenovo.pay.server", USAGE_URL) + "appusage");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    OutputStream out = conn.getOutputStream();
                    out.write(msg.toJson().toString().getBytes("UTF-8"));
                    out.close();
                    Logger.log("usage sent: " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.log("usage not sent: " + e);
                }
            }
        }.start();
    }
}
