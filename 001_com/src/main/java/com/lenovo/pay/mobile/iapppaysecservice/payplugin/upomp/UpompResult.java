/*
 * Holds one response code string that is set and read as is; this class does nothing else with it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.upomp;

/** The UPOMP plugin's result code (0000 paid, 0001 failed). */
public class UpompResult {
	private String respCode;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
}
