/*
 * Plain holder for the plug-in's result code; getRespCode returns null until setRespCode is
 * called.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.hanxin;

/** The UPOMP plug-in's result code ("0000" paid, "0001" cancelled). */
public final class PayResultParser {
    private String respCode;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }
}
