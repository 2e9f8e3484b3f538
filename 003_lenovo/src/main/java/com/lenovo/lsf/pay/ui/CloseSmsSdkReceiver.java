/*
 * Finishes the owning TeQuanTypeChooseActivity when a broadcast arrives. The activity registers it
 * for the close_sms_activity action in onResume and unregisters it in onDestroy.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseSmsSdkReceiver extends BroadcastReceiver {
    final TeQuanTypeChooseActivity activity;
    private Activity mActivity;

    public CloseSmsSdkReceiver(TeQuanTypeChooseActivity activity, Activity mActivity) {
        this.activity = activity;
        this.mActivity = mActivity;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mActivity != null) {
            activity.finish();
        }

    }

}
