package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ConfigResponse;

/** Fetches the client configuration (messages and settings) when its version changed. */
public class ConfigRequest extends BaseRequest {

	{
		commandId = 3; // 002\'s command number
	}
	public String cfgVersion;

	public void setCfgVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return ConfigResponse.class;
	}
}
