package com.lenovo.pay.request;

import org.json.JSONObject;

public interface BodyProvider {
	
	/**
	 * Returns the request-specific payload, which BaseRequest nests under "body".
	 */
	public abstract JSONObject buildBody();
}
