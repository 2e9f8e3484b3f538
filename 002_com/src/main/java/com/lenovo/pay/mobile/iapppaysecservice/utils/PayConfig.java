/*
 * Keeps process-wide switches as public static fields that any code may read or write at any time.
 * Nothing here synchronizes them or resets them between payments.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

/**
 * The pay service's switches, set by the entry (PayProxy.init sets testMode from the sdk type)
 * and read by the pages to pick their layout.
 */
public final class PayConfig {

    private PayConfig() {
    }

    /** true: the test server and verbose logs. */
    public static boolean testMode = false;
    /** true: pages keep the layout's own title bar and logs are written. */
    public static boolean debugMode = false;
    /** true: the session is fetched ahead of the cashier (SDKApi.preGettingData). */
    public static boolean preload = false;
    /**
     * This is the only switch that starts as true; every other switch starts as false.
     */
    public static boolean newLayout = true;
    public static boolean useNewLayout = false;
    public static boolean alternateLayout = false;
    public static boolean simpleMode = false;
    public static boolean landscape = false;
    public static boolean isLandscape = false;
    public static boolean fullScreen = false;
    public static boolean fixedDenoMode = false;
    public static boolean enabled = false;
}
