/*
 * Process-wide holder for the package name and charge action used to reach the account or plugin
 * app, along with the real-name-auth flags. The single instance is created eagerly and shared by
 * all callers. setPluginList and setPluginConfig overwrite the defaults from plugin data, and
 * PackageInstallReceiver compares install broadcasts against getPackageName.
 */
package com.lenovo.pay.mobile.update;

import android.text.TextUtils;

import org.json.JSONObject;

public final class LsfConfig {
    private String packageName = "com.lenovo.lsf";
    private String chargeAction = "com.lenovo.lsf.account.VB_TYPE_CHOOSE";
    private boolean forceRealAuth = false;
    private boolean realAuthChecked = false;
    private String pluginVersion;
    /**
     * The instance is created when the class loads. Only getInstance is synchronized; the setters
     * and getters are not.
     */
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

    public final void setChargeAction(String action) {
        chargeAction = action;
    }

    public final String getChargeAction() {
        return chargeAction;
    }

    public final void setForceRealAuth(boolean forceRealAuth) {
        this.forceRealAuth = forceRealAuth;
    }

    public final boolean getForceRealAuth() {
        return forceRealAuth;
    }

    public final void markRealAuthChecked() {
        realAuthChecked = true;
    }

    public final boolean isRealAuthChecked() {
        return realAuthChecked;
    }

    // From mobile_plugins_info: the pay plugin's package takes the account app's place.
    public final void setPluginList(String pluginPackage) {
        // A null or empty argument keeps the current package name.
        if (!TextUtils.isEmpty(pluginPackage))
            packageName = pluginPackage;
    }

    public final void setPluginVersion(String version) {
        pluginVersion = version;
    }

    // The plugin's charge action and whether real-name auth is forced.
    public final void setPluginConfig(JSONObject config) {
        // A null config leaves every setting unchanged.
        if (config == null)
            return;
        // optString and optBoolean fall back to the current values, so a key missing from the JSON
        // leaves that setting as it was.
        chargeAction = config.optString("action", chargeAction);
        forceRealAuth = config.optBoolean("forceRealAuth", forceRealAuth);
    }
}
