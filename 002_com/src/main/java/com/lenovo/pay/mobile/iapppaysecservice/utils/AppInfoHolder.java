package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the pay server gave this install at init (its app key and secret) and the client keys sent
 * with it; kept in the private preferences "pay_appinfo" between runs.
 */
public final class AppInfoHolder {

    private static final String FILE = "pay_appinfo";
    private static final AppInfoHolder INSTANCE = new AppInfoHolder();

    private String appKey = "";
    private String appSecret = "";
    private String aesKey = "";
    private int keyIndex;
    private int seqVersion = -1;

    private AppInfoHolder() {
    }

    public static AppInfoHolder getInstance() {
        return INSTANCE;
    }

    /** Loads what an earlier run saved. */
    public void init(Context context) {
        SharedPreferences p = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        appKey = p.getString("app_key", "");
        appSecret = p.getString("app_secret", "");
        aesKey = p.getString("aes_key", "");
        keyIndex = p.getInt("key_index", 0);
        seqVersion = p.getInt("seq_version", -1);
    }

    public void save(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("app_key", appKey).putString("app_secret", appSecret)
                .putString("aes_key", aesKey).putInt("key_index", keyIndex)
                .putInt("seq_version", seqVersion).commit();
    }

    /** Forgets the keys held in memory. */
    public void clear() {
        appKey = "";
        appSecret = "";
        aesKey = "";
        keyIndex = 0;
        seqVersion = -1;
    }

    /** Forgets the saved keys too. */
    public void clear(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public void reset() {
        clear();
    }

    /** On leaving the cashier: the saved keys stay for the next run, memory is loaded again then. */
    public void release(Context context) {
        clear();
    }

    /** The id the server gave this install (its app key). */
    public String getAppId() {
        return appKey;
    }

    /** The secret that goes with it: the key of the session-key exchange. */
    public String getAppKey() {
        return appSecret;
    }

    public String getDesKey() {
        return appSecret;
    }

    public String getDesIv() {
        return appKey;
    }

    public int getSeqVersion() {
        return seqVersion;
    }

    public void setSeqVersion(int seqVersion) {
        this.seqVersion = seqVersion;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
