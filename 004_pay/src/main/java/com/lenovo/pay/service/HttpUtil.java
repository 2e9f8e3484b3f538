/*
 * Validates an address and does nothing else: it returns normally when the address is acceptable
 * and throws IllegalArgumentException otherwise.
 */
package com.lenovo.pay.service;

/**
 * Checks a server address before it is posted to.
 */
public class HttpUtil {
	/** Throws IllegalArgumentException unless url has "://" and starts with "http". */
	public static void isLegalHttpUrl(String url) {
		// This test comes first, so an address missing both parts gets the message about ://; a
		// null url throws NullPointerException.
		if (url.indexOf("://") == -1) {
			throw new IllegalArgumentException(url + " is not an right http url,no '://'");
		}
		if (!url.startsWith("http")) {
			throw new IllegalArgumentException(url + " is not an right http url,no \"http\"");
		}
	}
}
