/*
 * Drives the cashier through the fixture's pay server, then follows the title tap into the account
 * page and on to its records pages. For the records pages it checks the URLs their web views load,
 * and it fetches each page to count the rows the server answers with. The second test clears the
 * server system property and restores it afterwards, so later tests still point at the fixture's
 * server.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.PassportFixture;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The account centre that the cashier's title opens, and its trading records pages. */
public class AccountCenterActivityTest extends PassportFixture {
	@Test
	public void showsTheUserAndBalanceAndListsTheAccountsTradeAndChargeRecords() throws Exception {
		passport.config.put("shenzhoufu_pay_szx", "1000#3000");
		passport.cards.put("1234567890", 1000);
		passport.cards.put("1234567891", 1000);
		submitCard(cardScreen(openCashier(0)), "1234567890", "87654321");
		until(() -> code[0] != 0);
		submitCard(cardScreen(startCashier(1, 100)), "1234567891", "87654321");
		until(() -> code[0] != 0);

		PayHubActivity hub = startCashier(1, 100);
		hub.findViewById(id("layout_img_title")).performClick();
		Intent centre = shadowOf(hub).getNextStartedActivity();
		AccountCenterActivity account = Robolectric.buildActivity(AccountCenterActivity.class, centre).setup().get();
		assertEquals(LenovoIDApi.quickLoginUser, ((TextView) account.findViewById(id("tv_account_center_user_name"))).getText().toString());
		// Two top-ups of 1000, each then paying a 100 order, leave 1800, which the account page
		// shows as 180.
		assertEquals("180", ((TextView) account.findViewById(id("tv_account_center_amount"))).getText().toString());
		account.findViewById(id("title_bar_right_layout")).performClick();
		TradingRecordsActivity records = Robolectric.buildActivity(TradingRecordsActivity.class,
				shadowOf(account).getNextStartedActivity()).setup().get();
		ViewGroup pages = records.findViewById(id("vPager"));
		assertEquals(2, pages.getChildCount());
		for (int i = 0; i < 2; i++) { // the charge records (type=2) and the trade records (type=1)
			String url = shadowOf((WebView) pages.getChildAt(i).findViewById(id("webView"))).getLastLoadedUrl();
			// Each page first goes through single sign-on with a service ticket before reaching
			// its records.
			assertTrue(url, url.startsWith(server.baseUrl() + "paywap/ssoUsrLogin.do?lenovoid.wust=ST-iapppay.com-"));
			try (InputStream in = new URL(url).openStream()) {
				// The \A delimiter makes next() return the whole response body in one piece.
				String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				// Splitting on <tr> gives one more piece than there are rows, so the two rows from
				// the two paid orders give three pieces.
				assertEquals(page, 2, page.split("<tr>").length - 1);
				assertTrue(page, page.contains(url.endsWith("type=2") ? "<td>card</td>" : "<td>wares 1</td>"));
			}
		}
	}

	@Test
	public void withoutTheServerSettingTheRecordsPagesLoadOverHttps() {
		// clearProperty returns the old value, which the finally block puts back so the other
		// tests keep using the fixture's server.
		String set = System.clearProperty("lenovo.pay.server");
		try {
			ViewGroup pages = Robolectric.buildActivity(TradingRecordsActivity.class).setup().get().findViewById(id("vPager"));
			for (int i = 0; i < 2; i++) {
				String url = shadowOf((WebView) pages.getChildAt(i).findViewById(id("webView"))).getLastLoadedUrl();
				assertTrue(url, url.startsWith("https://paydev.example:6897/paywap/ssoUsrLogin.do?"));
			}
		} finally {
			System.setProperty("lenovo.pay.server", set);
		}
	}
}
