/*
 * Records a heartbeat of how long the host app stays in front. A background thread stores the
 * current time under end_time in the app_flag preferences every ten seconds while the app's task
 * is topmost, and returns once it is not. The shared instance comes from getInstance. start
 * launches a new thread only when none exists or the last one has set running to false. The
 * running flag is the state shared between callers of start and the thread.
 */
package com.lenovo.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;

public final class ForegroundMonitor {
    private static ForegroundMonitor instance;

    /**
     * The thread sets this to true on each pass while the app is in front and to false just before
     * it returns; start reads it to decide whether to launch a new thread.
     */
    private boolean running = false;

    public Thread monitorThread = null;

    /**
     * 取得单例
     * */
    public static synchronized ForegroundMonitor getInstance() {
        if (instance == null) {
            instance = new ForegroundMonitor();
        }

        return instance;
    }

    /**
     * 开始监听
     * */
    public final void start(final Context context) {
        // Launches when no thread has been made yet or the previous one has set running to false;
        // the old reference is interrupted and dropped first.
        if (monitorThread == null || !running) {
            if (monitorThread != null) {
                monitorThread.interrupt();
                monitorThread = null;
            }

            monitorThread = new Thread() {
                public final void run() {
                    SharedPreferences sp;
                    sp = context.getSharedPreferences("app_flag", Context.MODE_PRIVATE);

                    SharedPreferences.Editor spEditor = sp.edit();
                    // Each pass checks the foreground before writing, so the last stored end_time
                    // is the last time the app was seen in front, up to ten seconds before it
                    // left.
                    for (;;) {
                        boolean foreground = ForegroundMonitor.this.isForeground(context);

                        if (!foreground) {
                            ForegroundMonitor.this.running = false;
                            return;
                        }

                        try {
                            ForegroundMonitor.this.running = true;
                            spEditor.putString("end_time", StringUtil.getCurrentTime());
                            // commit writes synchronously, so the time is stored before the thread
                            // sleeps.
                            spEditor.commit();
                            Thread.sleep(10 * 1000);
                        } catch (Exception e) {
                            Logger.log(e.toString());
                        }
                    }
                }
            };
            monitorThread.start();
        }
    }

    /**
     * 应用是否处于前台
     * */
    private boolean isForeground(Context context) {
        // The app counts as in front when the topmost running task has both its top and base
        // activity in this package.
        boolean foregroundFlag = false;

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
            String topPackageName = taskInfo.topActivity.getPackageName();
            String basePackageName = taskInfo.baseActivity.getPackageName();
            if (topPackageName.equals(context.getPackageName())
                    && basePackageName.equals(context.getPackageName())) {

                foregroundFlag = true;
                break;
            }
            // Only the topmost task is in front; the rest of the list is behind it.
            break;
        }

        return foregroundFlag;
    }

}
