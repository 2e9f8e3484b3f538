/*
 * Authentication request under command id 7, whose reply parses as AuthResponse. authType says how
 * the server reads authData.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.AuthResponse;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;

/** Authenticates the user of the session. */
public class ActivateRequest extends BaseRequest {

	{
		commandId = 7; // 002\'s command number
	}
	/** 5: sign-in ST in authData; 2: silent, the user id in authData. */
	public int authType;
	public String authData;

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	/**
	 * Writes the same authType field as setAuthType, so whichever is called last wins.
	 */
	public void setLoginType(int loginType) {
		this.authType = loginType;
	}

	public void setAuthData(String authData) {
		this.authData = authData;
	}

	/**
	 * Writes authData too, so it and setAuthData overwrite each other.
	 */
	public void setSt(String st) {
		this.authData = st;
	}

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return AuthResponse.class;
	}

	/** 002: the command and action of an activation. */
	public int command;
	public int actionType;

	public void setCommand(int command) {
		this.command = command;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
}
