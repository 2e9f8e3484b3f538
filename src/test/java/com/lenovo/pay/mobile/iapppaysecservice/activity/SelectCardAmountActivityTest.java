package com.lenovo.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.PassportFixture;
import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PassportServer;

/** Topping up with a phone card from the cashier, then paying the order with it. */
public class SelectCardAmountActivityTest extends PassportFixture {
	SelectCardAmountActivity cardScreen(PayHubActivity hub) {
		PayTypeSchema card = new PayTypeSchema();
		card.payType = 2;
		Intent intent = new Intent(hub, SelectCardAmountActivity.class).putExtra("CARD_TYPE", "CARD_TYPE_PHONE")
				.putExtra("PAY_TYPE_SCHEMA", card).putExtra("IS_PAY", true);
		return Robolectric.buildActivity(SelectCardAmountActivity.class, intent).setup().get();
	}

	int balance() {
		for (PassportServer.User u : passport.users.values())
			if (LenovoIDApi.quickLoginUser.equals(u.userName))
				return u.balance;
		return -1;
	}

	void submit(SelectCardAmountActivity screen, String number, String password) {
		((EditText) screen.findViewById(id("et_input_card_number"))).setText(number);
		((EditText) screen.findViewById(id("et_input_card_password"))).setText(password);
		screen.findViewById(id("btn_submit_pay")).performClick();
	}

	@Test
	public void aGoodCardTopsUpAndPaysTheOrder() throws Exception {
		passport.config.put("shenzhoufu_pay_szx", "1000#3000");
		passport.cards.put("1234567890", 1000);
		SelectCardAmountActivity screen = cardScreen(openCashier(0));
		submit(screen, "1234567890", "87654321");
		until(() -> server.requests("/mpay/pay").size() > 0 && "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(900, balance());
	}

	@Test
	public void aCardNumberOfTheWrongLengthIsNotSent() throws Exception {
		passport.config.put("shenzhoufu_pay_szx", "1000#3000");
		SelectCardAmountActivity screen = cardScreen(openCashier(0));
		submit(screen, "12345", "87654321");
		assertEquals("卡号长度错误,请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.requests("/mpay/charge").size());
	}
}
