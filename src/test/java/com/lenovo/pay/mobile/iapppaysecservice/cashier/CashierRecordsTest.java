package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.CashierPagesTestCase;

import org.junit.Test;

/** The cashier's trade and charge record tabs (010's), whose pages come from the server setting. */
public class CashierRecordsTest extends CashierPagesTestCase {

	@Test
	public void theRecordButtonOpensTheTradeTabThenTheChargeTab() throws Exception {
		startCashier("600");
		UserInfoManager.getInstance().setSt("ST1");
		View page = controller.payView.holder.view;
		page.findViewById(8759).performClick();
		String records = System.getProperty("lenovo.pay.server") + "paywap/ssoUsrLogin.do?lenovoid.wust=ST1&lenovoid.realm=pay.example&type=";
		assertEquals(View.VISIBLE, page.findViewById(8760).getVisibility());
		assertEquals(View.GONE, page.findViewById(8761).getVisibility());
		assertEquals(records + "1", shadowOf((WebView) page.findViewById(8768)).getLastLoadedUrl());
		page.findViewById(8771).performClick();
		assertEquals(View.GONE, page.findViewById(8768).getVisibility());
		assertEquals(records + "2", shadowOf((WebView) page.findViewById(8769)).getLastLoadedUrl());
	}
}
