package com.lanmevia.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanmevia.sdk.activity.utils.KeyStore;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.FastPayServer;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FastPayTest {
    private StubServer server;
    private FastPayServer fastPay;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        fastPay = FastPayServer.register(server);
        KeyStore.getInstance().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts FastPay with the extras a pay handler puts. */
    static ActivityController<FastPay> startFastPay(String bindId, String orderId) {
        FastPayRequest request = new FastPayRequest();
        request.addParam("cpid", 1001);
        request.addParam("userid", "1000073");
        request.addParam("amount", 600);
        request.addParam("waresdesc", "gold");
        request.addParam("bindid", bindId);
        request.addParam("cporderid", orderId);
        request.addParam("notifyurl", "");
        request.addParam("cpprivate", "");
        request.addParam("sign", "");
        Intent intent = new Intent().putExtra("bindid", bindId)
                .putExtra("mparamurl", request.genSignedUrlParamString("cpkey"));
        return Robolectric.buildActivity(FastPay.class, intent).setup();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void boundCardPaysAndReturnsTheSignValue() throws Exception {
        final Activity activity = startFastPay("BC7", "order-42").get();
        await(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        String signValue = shadowOf(activity).getResultIntent().getStringExtra("signvalue");
        assertTrue(signValue, signValue.contains("cporderid=order-42") && signValue.endsWith("result=0"));
        for (String page : new String[] { "signkey", "update", "paramlist", "sign" }) {
            assertEquals(page, 1, server.requests("fastpay/" + page).size());
        }
        assertTrue(KeyStore.getInstance().getKeySeq() >= 1);
        assertEquals("true", new com.lanmevia.sdk.activity.utils.PrefsStore(activity).getString("verifyphone", ""));
    }
}
