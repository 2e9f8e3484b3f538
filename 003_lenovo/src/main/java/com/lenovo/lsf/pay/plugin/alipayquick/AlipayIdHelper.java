/*
 * Holds, process-wide, a quick-pay transaction id and a from-SDK flag. One step sets them and a
 * later step reads them back. The fields are plain and unsynchronized, and each setter overwrites
 * the last value.
 */
package com.lenovo.lsf.pay.plugin.alipayquick;

/** Keeps the Alipay quick-pay transaction while Alipay's contract page is open. */
public class AlipayIdHelper {
	private static AlipayIdHelper instance = new AlipayIdHelper();
	private String aliQuickTransId;
	/**
	 * Stays -1 until setIsFromSdk is called.
	 */
	private int isFromSdk = -1;

	public static AlipayIdHelper getInstance() {
		return instance;
	}

	public String getAliQuickTransId() {
		return aliQuickTransId;
	}

	public void setAliQuickTransId(String transId) {
		aliQuickTransId = transId;
	}

	public int getIsFromSdk() {
		return isFromSdk;
	}

	public void setIsFromSdk(int isFromSdk) {
		this.isFromSdk = isFromSdk;
	}
}
