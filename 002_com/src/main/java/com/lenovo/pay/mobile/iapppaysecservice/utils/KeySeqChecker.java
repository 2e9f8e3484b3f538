package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.text.TextUtils;

/**
 * Whether the keys this install holds are good for the client's key table: they are when init
 * gave an app key under the same key sequence; otherwise init must run again.
 */
public final class KeySeqChecker {

    private KeySeqChecker() {
    }

    public static boolean isKeySeqLegal() {
        AppInfoHolder info = AppInfoHolder.getInstance();
        return !TextUtils.isEmpty(info.getAppId()) && info.getSeqVersion() == DesProxy.getSeqVersion();
    }
}
