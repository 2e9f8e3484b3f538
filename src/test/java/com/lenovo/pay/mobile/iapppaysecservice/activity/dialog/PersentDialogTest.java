/*
 * Checks the gift dialog that pricing offers when the cashier opens. Gift G1 of the stub app is
 * claimed with one tap, the button then locks, and the quick-login user's balance grows by the
 * gift.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.Button;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.PassportFixture;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PassportServer;

/** The gift that pricing offers, shown when the cashier opens, and claimed once. */
public class PersentDialogTest extends PassportFixture {
	@Test
	public void aGiftIsClaimedOnceIntoTheBalance() throws Exception {
		passport.apps.get(APP).gifts.put("G1", 500);
		openCashier(1000);
		// The gift dialog is found by the id that its claim button also carries.
		Dialog gifts = shown(13061);
		Button claim = gifts.findViewById(13061);
		claim.performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast shows the 500 gift divided by 10, as 50 coins.
		assertEquals("亲，当前成功领取50个V币!", ShadowToast.getTextOfLatestToast());
		assertEquals("我已领取", claim.getText().toString());
		assertFalse(claim.isClickable());
		// Only the stub user whose name matches the quick-login user is checked, and that user
		// must end at 1500.
		for (PassportServer.User u : passport.users.values())
			if (LenovoIDApi.quickLoginUser.equals(u.userName))
				assertEquals(1500, u.balance);
	}
}
