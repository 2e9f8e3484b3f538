/*
 * Message handler bound to a PayManagerActivity; it keeps the activity and passes every message to
 * Handler's default handling.
 */
package com.lenovo.pay.api;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler
{
	final PayManagerActivity activity;

	ActivityHandler(PayManagerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
