/*
 * Checks the transaction report against a stub stats server. A report for a transaction begun five
 * seconds ago is posted as one useractive request, and resetting the flag writes a trans_flag
 * file. With the trans_info_switch preference off, a second report posts nothing.
 */
package com.lenovo.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PrefsStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StatsServer;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TransReporterTest {

    @Test
    public void transInfoIsPostedOnlyWhileTheSwitchIsOnAndTheFlagIsReset() throws Exception {
        StubServer server = StubServer.start();
        StatsServer.register(server);
        try {
            PayController controller = new PayController();
            controller.activity = Robolectric.buildActivity(Activity.class).setup().get();
            controller.prefs = new PrefsStore(controller.activity);
            TransInfo info = new TransInfo();
            info.transId = "T-9";
            // The begin time uses a seconds-resolution format and lies 5000 ms in the past, so the
            // reported transtime should be about 5.
            info.begTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 5000));
            TransReporter.reportTransInfo(controller, info);
            for (int i = 0; i < 200 && server.requests("useractive").isEmpty(); i++) {
                Thread.sleep(20);
            }
            JSONObject posted = new JSONObject(server.requests("useractive").get(0).body);
            assertEquals(3, posted.getInt("msgtype"));
            int transTime = Integer.parseInt(posted.getString("transtime"));
            // The range from 4 to 60 leaves room on both sides of 5 seconds for timing.
            assertTrue("transtime " + transTime, transTime >= 4 && transTime <= 60);
            assertEquals("jar", posted.getString("clttype"));

            TransReporter.resetTransFlag(controller);
            assertTrue(new File(controller.activity.getFilesDir(), "trans_flag").exists());

            controller.prefs.put("trans_info_switch", "false");
            TransReporter.reportTransInfo(controller, info);
            // There is no request to wait for, so a fixed 300 ms sleep gives any stray post time
            // to arrive before the count is checked.
            Thread.sleep(300);
            assertEquals(1, server.requests("useractive").size());
        } finally {
            server.stop();
        }
    }
}
