/*
 * A plain holder of the client description, with public fields and setters that store values as
 * given without checks.
 */
package com.lenovo.pay.mobile.protocol.bean;

/** The client description that the session request carries. */
public class ClientInfo {
	public String platform;
	public String channel;
	public String sdkVersion;
	/**
	 * Holds whatever string the caller sets; nothing here encrypts or validates it.
	 */
	public String imsi;
	public String cellInfo;
	public String phoneInfo;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setCellInfo(String cellInfo) {
		this.cellInfo = cellInfo;
	}

	public void setPhoneInfo(String phoneInfo) {
		this.phoneInfo = phoneInfo;
	}
}
