/*
 * Adds the version field; NORMAL_VERSION holds "1" for setVersion.
 */
package com.lenovo.lsf.pay.net.request;

/** Asks whether the account has signed the Alipay quick-pay contract. */
public class CheckSignedAliQuickRequest extends BaseRequest {
	public static final String NORMAL_VERSION = "1";

	public void setVersion(String version) {
		put("version", version);
	}
}
