package com.lenovo.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.PassportFixture;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The account centre that the cashier's title opens, and its trading records pages. */
public class AccountCenterActivityTest extends PassportFixture {
	@Test
	public void showsTheUserAndBalanceAndOpensTheRecordsOnThisServer() throws Exception {
		PayHubActivity hub = openCashier(1000);
		hub.findViewById(id("layout_img_title")).performClick();
		Intent centre = shadowOf(hub).getNextStartedActivity();
		AccountCenterActivity account = Robolectric.buildActivity(AccountCenterActivity.class, centre).setup().get();
		assertEquals(LenovoIDApi.quickLoginUser, ((TextView) account.findViewById(id("tv_account_center_user_name"))).getText().toString());
		assertEquals("10", ((TextView) account.findViewById(id("tv_account_center_amount"))).getText().toString());
		account.findViewById(id("title_bar_right_layout")).performClick();
		TradingRecordsActivity records = Robolectric.buildActivity(TradingRecordsActivity.class,
				shadowOf(account).getNextStartedActivity()).setup().get();
		WebView income = records.findViewById(id("webView"));
		String url = shadowOf(income).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "paywap/ssoUsrLogin.do?lenovoid.wust=ST-iapppay.com-"));
		assertTrue(url, url.matches(".*&lenovoid.realm=payrealm.example&type=[12]"));
	}
}
