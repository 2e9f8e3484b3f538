/*
 * Holds the fields parseWinxinPayInfo copies from a reply's payInfo object.
 */
package com.lenovo.lsf.pay.ui;

class WeiXinPayInfo {

    public String appID;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String strPackage;
    public String sign;

}
