package com.lenovo.pay.mobile.update;

import android.text.TextUtils;

import org.json.JSONObject;

public final class LsfConfig {
    private String packageName = "com.lenovo.lsf";
    private String loginAction = "com.lenovo.lsf.account.VB_TYPE_CHOOSE";
    private boolean chooseAccount = false;
    private boolean sent = false;
    private String pluginVersion;
    private static LsfConfig instance = new LsfConfig();

    public static synchronized LsfConfig getInstance() {
        return instance;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String pn) {
        packageName = pn;
    }

    public final void setLoginAction(String action) {
        loginAction = action;
    }

    public final String getLoginAction() {
        return loginAction;
    }

    public final void setChooseAccount(boolean chooseAccount) {
        this.chooseAccount = chooseAccount;
    }

    public final boolean getChooseAccount() {
        return chooseAccount;
    }

    public final void markSent() {
        sent = true;
    }

    public final boolean isSent() {
        return sent;
    }

    // From mobile_plugins_info: the pay plugin's package takes the account app's place.
    public final void setPluginList(String pluginPackage) {
        if (!TextUtils.isEmpty(pluginPackage))
            packageName = pluginPackage;
    }

    public final void setPluginVersion(String version) {
        pluginVersion = version;
    }

    // The plugin's charge action and whether real-name auth is forced.
    public final void setPluginConfig(JSONObject config) {
        if (config == null)
            return;
        loginAction = config.optString("action", loginAction);
        chooseAccount = config.optBoolean("forceRealAuth", chooseAccount);
    }
}
