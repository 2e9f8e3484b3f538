package com.unionpay.upomp.bypay.util;

/**
 * Stand-in for the UnionPay UPOMP plug-in's result holder (not rebuilt): the plug-in's last
 * result XML; unpaid ("0001", cancelled) unless a test sets {@link #payResult}.
 */
public class UPOMP {

    public static String payResult;

    public static void init() {
        payResult = "<upomp><respCode>0001</respCode></upomp>";
    }

    public static String getPayResult() {
        return payResult;
    }
}
