package com.unionpay.upomp.bypay.util;

/** Stand-in for the UPOMP plug-in's settings: the package of the app that starts it. */
public class Utils {

    public static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }
}
