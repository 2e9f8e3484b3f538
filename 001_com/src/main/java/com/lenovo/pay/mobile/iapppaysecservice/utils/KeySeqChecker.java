/*
 * Two checks that decide whether saved key material can be reused: SessionManager's DES key and
 * padding, and AppInfoHolder's app id and sequence.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

/** Whether the stored client keys belong to this build's key sequence, so InitRequest can be skipped. */
public class KeySeqChecker {
	public static boolean isValid() {
		SessionManager sm = SessionManager.getInstance();
		// A missing key, or a padding other than 1 such as the -1 of a cleared session, makes it
		// false.
		return sm.getDesKey() != null && sm.getPadding() == DesProxy.getSessionPadding();
	}

	/** 002: whether init gave this install an app key under this key sequence (AppInfoHolder). */
	public static boolean isKeySeqLegal() {
		AppInfoHolder info = AppInfoHolder.getInstance();
		return info.getAppId() != null && info.getAppId().length() > 0 && info.getSeqVersion() == DesProxy.getSeqVersion();
	}
}
