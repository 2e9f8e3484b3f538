/*
 * Passes one text message to the platform's default SmsManager with a null service-centre address,
 * so the device default centre is used. The two intents report sending and delivery.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.app.PendingIntent;
import android.telephony.SmsManager;

/** Sends one text message through the phone's SMS manager. */
public final class SmsUtil {

    private SmsUtil() {
    }

    public static void sendSms(String address, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        SmsManager.getDefault().sendTextMessage(address, null, text, sentIntent, deliveryIntent);
    }
}
