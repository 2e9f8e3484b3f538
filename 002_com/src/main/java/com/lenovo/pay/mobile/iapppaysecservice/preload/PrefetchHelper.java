/*
 * Starts a preload through StartTask and records its progress in PayStatus.state. The call is
 * skipped when there is no network or a preload is already under way.
 */
package com.lenovo.pay.mobile.iapppaysecservice.preload;

import android.app.Activity;

import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.pay.mobile.iapppaysecservice.StartTask;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

public final class PrefetchHelper
{

    /**
     * 预加载
     */
    public static void preload(Activity activity, String appId)
    {
        Logger.warn((new StringBuilder("preGettingData start! appID=")).append(appId).toString());
        if(!DeviceUtil.isNetworkAvailable(activity))
        {
            Logger.warn("network invaliable,preGettingData fail");
            return;
        }
        PayStatus.State state1 = PayStatus.state;
        // INIT or DEALING means a preload is in progress, so a second call returns at once; OFF,
        // SUCCESS and FAIL allow a new run.
        if(state1 == PayStatus.State.INIT || state1 == PayStatus.State.DEALING)
        {
            return;
        } else
        {
            // INIT is overwritten at once, so other readers see DEALING until the callback runs.
            PayStatus.state = PayStatus.State.INIT;
            PayStatus.state = PayStatus.State.DEALING;
            StartTask starttask = new StartTask(activity);
            IAccountCallback iaccountcallback = new IAccountCallback() {

                public final void onCallBackForApp(int i, String s, String s1)
                {
                    Logger.warn("preGettingData over!");
                    // A first argument of 0 marks success; any other value marks failure.
                    if(i == 0)
                    {
                        PayStatus.state = PayStatus.State.SUCCESS;
                        return;
                    } else
                    {
                        PayStatus.state = PayStatus.State.FAIL;
                        return;
                    }
                }

            };
            starttask.init(iaccountcallback);
            return;
        }
    }
}
