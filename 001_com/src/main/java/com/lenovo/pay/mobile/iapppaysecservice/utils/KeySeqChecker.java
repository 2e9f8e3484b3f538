package com.lenovo.pay.mobile.iapppaysecservice.utils;

/** Whether the stored client keys belong to this build's key sequence, so InitRequest can be skipped. */
public class KeySeqChecker {
	public static boolean isValid() {
		SessionManager sm = SessionManager.getInstance();
		return sm.getDesKey() != null && sm.getPadding() == DesProxy.getSessionPadding();
	}

	public static boolean isKeySeqLegal() {
		return isValid();
	}
}
