/*
 * Each getter reads one int from the body, and a missing key reads as 0.
 */
package com.lenovo.lsf.pay.net.response;

/** Whether Alipay quick pay is on (valve), the contract status and whether to ask first (popShow). */
public class CheckSignedAliQuickResponse extends BaseResponse {
	public int getValve() {
		return body.optInt("valve");
	}

	public int getContractStatus() {
		return body.optInt("contractStatus");
	}

	public int getPopShow() {
		return body.optInt("popShow");
	}
}
