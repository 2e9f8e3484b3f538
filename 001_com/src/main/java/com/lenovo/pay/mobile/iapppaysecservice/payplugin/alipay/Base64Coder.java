/*
 * Encodes with the standard alphabet and no line breaks, and decodes with the MIME decoder, which
 * skips line breaks and other characters outside the alphabet.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import java.util.Base64;

/** Base64 of Alipay's keys and signatures. */
public class Base64Coder {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
