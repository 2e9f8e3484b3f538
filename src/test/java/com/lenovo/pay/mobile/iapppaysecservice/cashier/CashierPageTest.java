package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import com.lenovo.pay.mobile.iapppaysecservice.ControllerTestCase;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.AuthPayControllerExample;

/** The cashier page's own jobs: top-up channels, the other pay types, coupons. */
public class CashierPageTest extends ControllerTestCase {

	private View window() {
		return activity.getWindow().getDecorView();
	}

	@Test
	public void topUpListsTheServersChannels() throws Exception {
		pay.addPayAccount(7, "V币");
		pay.chargeChannels.add("1:支付宝");
		pay.chargeChannels.add("9:财付通");
		startPay("600");
		waitForCashier();
		tap("充值");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(window()).contains("支付宝充值");
			}
		});
		assertTrue(pay.commands.contains(4));
		assertTrue(shown(window()).contains("财付通充值"));
	}

	@Test
	public void morePayListsThePayTypes() throws Exception {
		pay.addPayAccount(7, "V币");
		pay.addPayAccount(8, "游戏点卡");
		pay.addPayAccount(2, "神州行卡");
		startPay("600");
		waitForCashier();
		tap("更多\n支付");
		String page = shown(window());
		assertTrue(page, page.contains("游戏点卡") && page.contains("10余种卡"));
	}

	@Test
	public void aCouponOfTheOrderIsClaimedOnce() throws Exception {
		pay.addPayAccount(7, "V币");
		pay.coupons.add("送10币:C1:100");
		startPay("600");
		waitForCashier();
		Dialog dialog = ShadowDialog.getLatestDialog();
		StringBuilder shown = new StringBuilder();
		AuthPayControllerExample.texts(dialog.getWindow().getDecorView(), shown);
		assertTrue(shown.toString(), shown.indexOf("送10币") >= 0);
		final Button claim = (Button) AuthPayControllerExample.findText(dialog.getWindow().getDecorView(), "我要领取V币");
		claim.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "我已领取".equals(claim.getText().toString());
			}
		});
		assertEquals(100, pay.balance);
		assertTrue(pay.commands.contains(15));
	}

	/** Opens the top-up channel of the cashier that shows the text. */
	private void topUpWith(String channel, final String shown) throws Exception {
		pay.addPayAccount(7, "V币");
		pay.chargeChannels.add(channel);
		startPay("600");
		waitForCashier();
		tap("充值");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(window()).contains(shown);
			}
		});
		// The channel's tile takes the tap, not its text.
		View tile = AuthPayControllerExample.findText(window(), shown);
		while (!tile.isClickable()) {
			tile = (View) tile.getParent();
		}
		tile.performClick();
	}

	@Test
	public void aPhoneCardTopUpIsPolledUntilTheServerHasIt() throws Exception {
		pay.config.put("shenzhoufu_pay_szx", "1000#3000");
		pay.cards.put("12345678901234567/123456789012345678", 1000);
		topUpWith("2:神州行", "神州行充值");
		((EditText) window().findViewById(ResourceUtil.getId("card_num")).findViewById(ResourceUtil.getId("et"))).setText("12345678901234567");
		((EditText) window().findViewById(ResourceUtil.getId("card_pwd")).findViewById(ResourceUtil.getId("et"))).setText("123456789012345678");
		window().findViewById(ResourceUtil.getId("pay_btn")).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "充值成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(pay.commands.contains(14));
	}

	@Test
	public void aBankCardTopUpOpensThePayEcoPluginWithTheOrder() throws Exception {
		topUpWith("22:银行卡", "银行卡充值");
		window().findViewById(ResourceUtil.getId("pay_charge_btn")).performClick();
		final ShadowActivity shadow = Shadows.shadowOf(activity);
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
				started[0] = forResult != null ? forResult.intent : shadow.getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(PayecoPluginLoadingActivity.class.getName(), started[0].getComponent().getClassName());
		assertTrue(started[0].getStringExtra("upPay.Req"), started[0].getStringExtra("upPay.Req").contains("com.payeco.plugin.payend.broadcast"));
	}
}
