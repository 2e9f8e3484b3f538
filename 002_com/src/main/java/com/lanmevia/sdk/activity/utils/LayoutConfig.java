/*
 * A mutable static flag, so a single write changes it for the whole process.
 */
package com.lanmevia.sdk.activity.utils;

/** Layout switches: the wide dialog layout is off unless set. */
public final class LayoutConfig {
    public static boolean useWideLayout = false;
}
