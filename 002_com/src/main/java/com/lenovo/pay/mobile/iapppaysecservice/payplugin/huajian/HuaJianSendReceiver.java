/*
 * Records the result of a sent SMS in preferences. When the send-result broadcast arrives, it
 * stores 1 under HUAJIAN_SMS_SEND_STATUS for success and 2 for a generic failure.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.huajian;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PrefsStore;

public class HuaJianSendReceiver extends BroadcastReceiver {
	private Context context;
	private PrefsStore statusStore;
	
    public void onReceive(Context context, Intent intent) {  
        //表示SMS发送完毕后执行以下代码  
    	this.context = context;
    	statusStore = new PrefsStore(context);
    	try {
    		Logger.log("HuaJianSendReceiver", "onReceive()", "sms_send_status= "+getResultCode()+"  1:success 2:fail");
    		// Other result codes, such as no service or radio off, fall to default and write
    		// nothing, so the key keeps whatever was stored before.
    		switch (getResultCode())  
    		{  
    			case Activity.RESULT_OK:  
    				statusStore.putInt("HUAJIAN_SMS_SEND_STATUS", 1);
    			break;  
    			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:  
    				statusStore.putInt("HUAJIAN_SMS_SEND_STATUS", 2);
    			break;  
    			default:  
    			break;  
    		}  
		}catch(Exception e) {
			e.getStackTrace();
		}
	}
}
