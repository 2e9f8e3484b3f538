/*
 * Runs the prefetch for app1 and checks which numbered commands reach the pay fixture, the token
 * left in PayManager, and the user id and config it stores. preload blocks until PayStatus reaches
 * SUCCESS or FAIL, so each test reads the state after the session has ended. The later tests run
 * preload twice and empty the token in between, so the second run must open a session again.
 */
package com.lenovo.pay.mobile.iapppaysecservice.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.ControllerTestCase;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Prefetch and the session it opens: init, begin session, config, silent registration. */
public class PrefetchHelperTest extends ControllerTestCase {

	/**
	 * PayStatus.state is static and shared. Waiting for either end state, not only SUCCESS, lets a
	 * failing run return promptly instead of waiting until waitFor gives up.
	 */
	private void preload() throws Exception {
		PrefetchHelper.preload(activity, "app1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PayStatus.state == PayStatus.State.SUCCESS || PayStatus.state == PayStatus.State.FAIL;
			}
		});
	}

	@Test
	public void preloadOpensASessionForANewUser() throws Exception {
		// A config value served during the session is expected to be copied into the 'pay_default'
		// shared preferences.
		pay.config.put("query_max_times", "5");
		preload();
		assertEquals(PayStatus.State.SUCCESS, PayStatus.state);
		assertEquals(Arrays.asList(769, 1, 3, 6), pay.commands);
		assertTrue(PayManager.getInstance().isTokenValid());
		assertEquals(pay.userId, UserInfoManager.getInstance().mIAppUserID);
		assertEquals("5", activity.getSharedPreferences("pay_default", 0).getString("query_max_times", null));
	}

	@Test
	public void theNextSessionKeepsTheInstallsKeysAndConfig() throws Exception {
		preload();
		pay.commands.clear();
		// Emptying the token forces the second preload to begin a session rather than reuse the
		// first run's.
		PayManager.getInstance().storeToken("");
		preload();
		// Init and config aren't asked again; the registered user signs in with the ST.
		assertEquals(Arrays.asList(1, 7), pay.commands);
		assertEquals(PayStatus.State.SUCCESS, PayStatus.state);
	}

	@Test
	public void aSessionTheServerRefusesFailsThePrefetch() throws Exception {
		preload();
		pay.commands.clear();
		PayManager.getInstance().storeToken("");
		// After forgetInstalls the fixture no longer accepts the first run's install, so the new
		// session is refused, the state ends FAIL and no valid token is kept.
		pay.forgetInstalls();
		preload();
		assertEquals(PayStatus.State.FAIL, PayStatus.state);
		assertFalse(PayManager.getInstance().isTokenValid());
	}
}
