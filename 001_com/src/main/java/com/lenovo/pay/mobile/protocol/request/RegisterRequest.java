/*
 * Sign-up request whose reply parses as RegisterResponse; prepareUser and prepareDevice fill its
 * two fields in any order.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.RegisterResponse;

/** Signs a new user up. */
public class RegisterRequest extends BaseRequest {
	public int regType;
	public String deviceInfo;

	/** A silent sign-up: the server makes the user. */
	public void prepareUser() {
		// 1 is the silent type, in which the server makes the user.
		regType = 1;
	}

	public void prepareDevice() {
		// Takes the "maker#model#api" string from DeviceInfo.collect.
		deviceInfo = DeviceInfo.collect();
	}

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return RegisterResponse.class;
	}
}
