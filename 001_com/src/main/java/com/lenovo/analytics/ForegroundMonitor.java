/*
 * While the app is in front, one background thread writes the current time under "end_time" in the
 * private "app_flag" preferences about every 10 seconds. It stops on the first check that finds
 * the app not in front. That thread sets the shared running flag, and startMonitor reads it to
 * decide whether a new thread is needed. So a call made after the thread has stopped starts a
 * fresh one.
 */
package com.lenovo.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.List;

public final class ForegroundMonitor
{
    private static ForegroundMonitor instance;
    /**
     * True while the thread is looping with the app in front. It is set false just before the
     * thread leaves its loop.
     */
    private boolean running = false;
    public Thread monitorThread = null;

    public static synchronized ForegroundMonitor getInstance()
    {
        if (instance == null)
        {
            instance = new ForegroundMonitor();
        }
        return instance;
    }

    public final void startMonitor(final Context context)
    {
        // Does nothing when a thread exists and running is true, so repeated calls during
        // monitoring start no second loop.
        if (monitorThread == null || !running)
        {

            // A leftover thread object is interrupted and its reference dropped before the new
            // thread takes its place.
            if (monitorThread != null)
            {
                monitorThread.interrupt();
                monitorThread = null;
            }

            monitorThread = new Thread()
            {
                @Override
                public void run()
                {
                    final SharedPreferences sharedPreferences = context.getSharedPreferences(
                            "app_flag", Context.MODE_PRIVATE);
                    // One editor is reused for every write. commit() writes synchronously, so each
                    // timestamp is stored before the 10 second sleep begins.
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    // 每10秒记录一次前台结束时间，应用不在前台时退出
                    while (true)
                    {

                        ActivityManager runningTaskInfos = (ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE);
                        boolean active = false;
                        // The app counts as active only when the topmost task's top and base
                        // activities both belong to this package.
                        List<ActivityManager.RunningTaskInfo> list = runningTaskInfos.getRunningTasks(100);
                        for (ActivityManager.RunningTaskInfo taskInfo : list)
                        {
                            if (taskInfo.topActivity.getPackageName().equals(
                                    context.getPackageName())
                                    && taskInfo.baseActivity.getPackageName().equals(
                                    context.getPackageName()))
                            {
                                active = true;
                                break;
                            }
                            // Only the topmost task is in front; the rest of the list is behind it.
                            break;
                        }
                        if (!active)
                        {
                            // Clearing running lets the next startMonitor call create a new
                            // thread.
                            running = false;
                            break;
                        }
                        try
                        {
                            running = true;
                            edit.putString("end_time", AmountFormatter.getCurrentTime());
                            edit.commit();
                            sleep(10 * 1000);
                        }
                        catch (Exception e)
                        {
                            // An interrupted sleep is only logged, and the loop goes straight on
                            // to the next foreground check without waiting.
                            Logger.debug(e.toString());
                        }
                    }
                }
            };
            monitorThread.start();
        }
    }
}
