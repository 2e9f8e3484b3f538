/*
 * Holds shared constants: server hosts for production, QA and test, client version strings,
 * payment result codes, HTTP timeouts and account-app identifiers. The private constructor means
 * the class is never instantiated.
 */
package com.lenovo.pay.mobile.utils;

public class Constants {
    public static final String HOST_PRODUCT = "https://vb.example/";
    public static final String HOST_QA = "http://cashier.example/";
    public static final String HOST_TEST = "http://vbtest.example/";
    public static final String H5MAIN_HOST = "https://vb.example";
    public static final String CLIENT_VERSION="2.6.0";
    public static final String CLIENT_VERSION_HEAD="LenovoGameCenter";

    /**
     * Payment outcome codes are the four values 1001 to 1004.
     */
    public final static int PAY_SUCCESS = 1001;
    public final static int PAY_FAIL = 1002;
    public final static int PAY_CANCEL = 1003;
    public final static int PAY_HANDLING = 1004;

    /**
     * Both timeouts are in milliseconds (30 seconds).
     */
    public static final int HTTP_CONNECT_TIMEOUT = 30000;
    public static final int HTTP_READ_TIMEOUT = 30000;

    public static final String PLATFORMID_FOLDER = ".lenovo";
    public static final String INPUT_PARAM = "input_param";
    public static final String RID = "cashier.example";
    public static final String CHARGE_APK = "com.lenovo.lsf";
    public static final String CHARGE_ACTIVITY = "com.lenovo.lsf.account.VB_TYPE_CHOOSE";
    public static final String ACCOUNT_TYPE = "com.lenovo.lsf.account";
    /**
     * UpgradeApk uses this as the file name prefix for the type 1 APK, so changing it changes
     * which cached file counts as already downloaded.
     */
    public static final int ZUK_APK_VERSIONCODE = 4202074;

    private Constants() {
    }

}
