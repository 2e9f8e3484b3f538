/*
 * Decodes Base64 text into a UTF-8 string.
 */
package com.lenovo.mpay.tools;

import java.io.UnsupportedEncodingException;

/** Base64 of the CP's key text. */
public class Base64 {
	/**
	 * The MIME decoder skips line breaks and other characters outside the alphabet.
	 */
	public static String decode(String text) throws UnsupportedEncodingException {
		return new String(java.util.Base64.getMimeDecoder().decode(text), "UTF-8");
	}
}
