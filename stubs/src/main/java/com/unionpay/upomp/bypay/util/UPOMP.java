package com.unionpay.upomp.bypay.util;

/**
 * Stand-in for the UnionPay UPOMP plugin (a payment app, not rebuilt): it holds no payment, so
 * its result is null unless a test sets {@link #payResult}.
 */
public class UPOMP {
	public static String payResult;

	/** Readies the plugin for a payment; the stand-in keeps what a test set. */
	public static void init() {
	}

	public static String getPayResult() {
		return payResult;
	}
}
