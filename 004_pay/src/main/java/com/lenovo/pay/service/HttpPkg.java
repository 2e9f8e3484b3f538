/*
 * Holds a reply body and an optional body signature; a non-empty signature is stored ending in one
 * space, so "abc" becomes "abc " and "abc " stays as it is.
 */
package com.lenovo.pay.service;

import android.text.TextUtils;

import com.lenovo.pay.mobile.utils.PreferencesHelper;

public class HttpPkg {
	private String mBodySign = null;
	private String mBody = null;
	
	public HttpPkg(String bodySign, String body) {
		if (!TextUtils.isEmpty(bodySign)) {
			if (bodySign.endsWith(" "))
				mBodySign = bodySign;
			else
				mBodySign = bodySign + " ";
		}

		mBody = body;
	}
	
	public HttpPkg(String body) {
		mBody = body;
	}
	
	public String getBodySign() {
		return mBodySign;
	}
	
	public String getBody() {
		return mBody;
	}
	
	public boolean checkBodySign(String tmpKey, PreferencesHelper mHelper) {
		return true;
	}
}
