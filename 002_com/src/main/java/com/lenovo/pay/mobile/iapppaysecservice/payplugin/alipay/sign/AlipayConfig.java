/*
 * Static, process-wide signing settings. Because every field is shared, one request's values stay
 * until the next request overwrites them.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.sign;

/**
 * The Alipay WAP gateway's settings for the request being signed; the pay handler fills them from
 * the server config before it calls {@link AlipaySigner#signParams}.
 */
public final class AlipayConfig {

    private AlipayConfig() {
    }

    public static String partner;
    public static String alipayPublicKey;
    /** "MD5" or "0001" (RSA). */
    public static String signType;
    public static String secId;
    public static String md5Key;
    public static String rsaPrivateKey;
    /**
     * The only preset value; the others stay null until filled.
     */
    public static String inputCharset = "utf-8";
}
