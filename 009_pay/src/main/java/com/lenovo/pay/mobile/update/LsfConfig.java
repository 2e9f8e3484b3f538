package com.lenovo.pay.mobile.update;

public final class LsfConfig {
    private String packageName = "com.lenovo.lsf";
    private String loginAction = "com.lenovo.lsf.account.VB_TYPE_CHOOSE";
    private boolean chooseAccount = false;
    private boolean sent = false;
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
}
