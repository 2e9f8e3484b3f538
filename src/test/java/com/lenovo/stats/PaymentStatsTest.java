/*
 * Robolectric tests that drive PaymentStats through a payment and read the events it sends back
 * through example.Events. The payment tests set the order with setPaymentParams, then check that
 * Pay01, Pay02 and Pay04 carry its fields. They also check that a reported result clears the order
 * and that a flush sends Pay04 for an open pay. A third test fakes a task in front and waits for
 * ForegroundMonitor to write end_time to the app_flag preferences.
 */
package com.lenovo.stats;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentStatsTest {

    /**
     * The trailing space makes the match end at the action name, so one action cannot match
     * another action that merely starts with it.
     */
    private static String last(String action) {
        return example.Events.latest("IBayEvent/" + action + " ");
    }

    @Test
    public void payEventsCarryTheOrderUntilTheResultResetsIt() {
        PaymentStats.initSdk(RuntimeEnvironment.getApplication());
        assertTrue(AnalyticsTracker.getInstance().isTrackerInitialized());
        PaymentStats.setPaymentParams("lid", "ibay", "T-1", "app-9", 42, 600, 1, "ex-7");
        PaymentStats.reportPayStart(500);
        String pay01 = last("Pay01");
        assertTrue(pay01, pay01.contains("transid=T-1") && pay01.contains("price=500") && pay01.contains("waresid=42"));

        PaymentStats.reportCardPayInfo("ord-3", 20);
        String pay02 = last("Pay02");
        assertTrue(pay02, pay02.contains("orderid=ord-3") && pay02.contains("channelid=20"));

        // Reporting the result resets the order state, so the Pay01 sent after it must have an
        // empty transid.
        PaymentStats.reportPaymentResult(1001, "lid", "42", "app-9");
        assertTrue(last("Pay04").contains("resultcode=1001"));

        PaymentStats.reportPayStart(100);
        String after = last("Pay01");
        // Either form is accepted because an empty transid may be followed by another field or may
        // close the event.
        assertTrue(after, after.contains("transid=,") || after.contains("transid=}"));
    }

    @Test
    public void aPayClosedBeforeItsResultIsFlushedAsPay04() {
        PaymentStats.setPaymentParams("lid", "ibay", "T-2", "app-9", 42, 600, 1, "ex-8");
        PaymentStats.reportPayStart(600);
        // No result was reported, so the flush itself must send Pay04, keeping the transid and
        // using result code 0.
        PaymentStats.flushPaymentResult();
        String pay04 = last("Pay04");
        assertTrue(pay04, pay04.contains("transid=T-2") && pay04.contains("resultcode=0"));
    }

    @Test
    public void foregroundMonitorStampsEndTimeWhileInFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "Game");
        task.baseActivity = new ComponentName(app, "Game");
        shadowOf(am).setTasks(Collections.singletonList(task));

        ForegroundMonitor monitor = ForegroundMonitor.getInstance();
        monitor.start(app);
        // The monitor writes from its own thread, so this polls up to 200 times at 20 ms, about 4
        // seconds, before the check.
        for (int i = 0; i < 200 && !app.getSharedPreferences("app_flag", 0).contains("end_time"); i++) {
            Thread.sleep(20);
        }
        assertTrue(app.getSharedPreferences("app_flag", 0).contains("end_time"));

        // Emptying the task list and interrupting the thread stops the monitor so it does not run
        // on after the test.
        shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        monitor.monitorThread.interrupt();
    }
}
