package com.lenovo.pay.mobile.iapppaysecservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.preload.PayStatus;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppInfoHolder;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import example.GameActivity;
import stubs.server.PayControllerServer;
import stubs.server.StubServer;

/** The PayController flavour (002) against its passport/account/charge server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ControllerTestCase {
	protected StubServer server;
	protected PayControllerServer pay;
	protected Activity activity;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		pay = new PayControllerServer().register(server);
		// The SDK's singletons outlive a test: each starts as a fresh install.
		AppInfoHolder.getInstance().clear();
		PayManager.getInstance().setSessionKey("");
		PayManager.getInstance().storeToken("");
		UserInfoManager.getInstance().setmIAppUserID("");
		UserInfoManager.getInstance().setSt("");
		PayStatus.state = PayStatus.State.OFF;
		activity = Robolectric.buildActivity(hostClass()).setup().get();
	}

	/** The game activity that hosts the SDK. */
	protected Class<? extends Activity> hostClass() {
		return GameActivity.class;
	}

	@After
	public void stopServer() {
		server.stop();
		LenovoIDApi.signOut();
	}

	/** Runs the main looper until the condition holds (the network runs on background threads). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
