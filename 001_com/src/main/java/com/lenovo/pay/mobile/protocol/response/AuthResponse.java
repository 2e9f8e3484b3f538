/*
 * After the generic field fill, copies activeFlag into actStatus and userId into iAppUserId.
 */
package com.lenovo.pay.mobile.protocol.response;

import org.json.JSONObject;

/** The reply to ActivateRequest: the user, the balance and whether the account is active (1). */
public class AuthResponse extends BaseResponse {
	public String userId;
	public String userName;
	/**
	 * Stays -1 when the reply has no balance key.
	 */
	public int balance = -1;
	public int activeFlag;

	@Override
	public void parse(JSONObject json) throws Exception {
		super.parse(json);
		// The copies run after fill, so JSON keys named actStatus or iAppUserId are always
		// overwritten.
		actStatus = activeFlag;
		iAppUserId = userId;
	}

	public int actStatus;
	public String iAppUserId;
}
