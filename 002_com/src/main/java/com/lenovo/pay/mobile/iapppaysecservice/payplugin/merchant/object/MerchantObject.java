package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.object;

/** A PayEco plug-in message: XmlTool writes and reads the subclass's own fields as the XML's tags. */
public abstract class MerchantObject {
}
