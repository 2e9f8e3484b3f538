/*
 * Adds the user id and config version to the base reply, each read through its own getter.
 */
package com.lenovo.pay.mobile.protocol.response;

/** The reply to SessionRequest: the session (tokenId), the known user and the config version. */
public class SessionResponse extends BaseResponse {
	public String userId;
	public String cfgVersion;

	public String getUserId() {
		return userId;
	}

	public String getCfgVersion() {
		return cfgVersion;
	}
}
