/*
 * Checks the cashier's record pages. A phone-card top-up and a card pay first create one entry of
 * each kind. The record button then loads a web view with a sign-in address built from the
 * lenovo.pay.server system property and UserInfoManager's mSt, and a second tab hides that view in
 * favour of another. fetch reads both pages back over HTTP to show that each lists only its own
 * entry. The second test clears the property for the click and checks the address falls back to a
 * fixed https host.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.ControllerTestCase;

import example.AuthPayControllerExample;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/** The cashier's trade and charge record tabs (010's), whose pages come from the server setting. */
public class CashierRecordsTest extends ControllerTestCase {

	@Test
	public void theRecordButtonOpensTheTradeTabThenTheChargeTabOfTheAccountsPayAndTopUp() throws Exception {
		// The assertions below expect this top-up of 1000 as 10.00 on the charge page and the card
		// pay as 6.00 balance on the trade page, so each page can be told apart by the other's
		// amount.
		topUpWithPhoneCard(1000);
		payByCard(CARD, PIN);
		// All later lookups go through this pay view's holder view, which carries both tabs and
		// both web views.
		View page = controller.payView.holder.view;
		((View) AuthPayControllerExample.find(window(), Integer.valueOf(7)).getParent()).performClick();
		waitForResult();
		page.findViewById(8759).performClick();
		// The expected address ends in type=, so the trade page is this prefix plus "1", while the
		// charge page's address is read back from its web view rather than built here.
		String records = System.getProperty("lenovo.pay.server") + "paywap/ssoUsrLogin.do?lenovoid.wust="
				+ UserInfoManager.getInstance().mSt + "&lenovoid.realm=pay.example&type=";
		assertEquals(View.VISIBLE, page.findViewById(8760).getVisibility());
		assertEquals(View.GONE, page.findViewById(8761).getVisibility());
		// The Robolectric shadow only records the address handed to the WebView and loads nothing,
		// so the page content is fetched separately below.
		assertEquals(records + "1", shadowOf((WebView) page.findViewById(8768)).getLastLoadedUrl());
		String trades = fetch(records + "1");
		// The page HTML is the failure message, so a failed check prints what the server actually
		// listed.
		assertTrue(trades, trades.contains("<td>6.00</td><td>balance</td>") && !trades.contains("10.00"));
		page.findViewById(8771).performClick();
		assertEquals(View.GONE, page.findViewById(8768).getVisibility());
		String charges = fetch(shadowOf((WebView) page.findViewById(8769)).getLastLoadedUrl());
		assertTrue(charges, charges.contains("<td>10.00</td><td>card</td>") && !charges.contains("6.00"));
	}

	@Test
	public void withoutTheServerSettingTheRecordsPageIsLoadedOverHttps() throws Exception {
		startPay("600");
		waitForCashier();
		View page = controller.payView.holder.view;
		// clearProperty returns the old value, and the finally restores it so later tests still
		// see the server setting; only the click runs without it.
		String server = System.clearProperty("lenovo.pay.server");
		try {
			page.findViewById(8759).performClick();
		} finally {
			System.setProperty("lenovo.pay.server", server);
		}
		String url = shadowOf((WebView) page.findViewById(8768)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://records.example:6897/paywap/ssoUsrLogin.do?"));
	}

	/** The page at the address, which must answer 200. */
	private static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Checking the status before reading makes a server error fail here rather than surface as
		// a confusing content mismatch.
		assertEquals(200, connection.getResponseCode());
		return new String(connection.getInputStream().readAllBytes(), "UTF-8");
	}
}
