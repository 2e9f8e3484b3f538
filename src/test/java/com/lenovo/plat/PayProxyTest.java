package com.lenovo.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.PayManagerActivity;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.iapppaysecservice.ControllerTestCase;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import example.AuthPayControllerExample;

/** 002's flavour through the built entry: SDKApi.startPayController -> PayManagerActivity -> PayProxy.startpay. */
public class PayProxyTest extends ControllerTestCase {
	private static final String ORDER = "appid=app1&waresid=7&quantity=1&exorderno=A1&price=600&signvalue=sv";

	private final IPayResultCallback callback = new IPayResultCallback() {
		public void onPayResult(int code, String signValue, String info) {
			result.append(code).append(" ").append(info);
		}
	};

	private void returningUser() {
		pay.userId = "U9";
		UserInfoManager.getInstance().setmIAppUserID("U9");
		LenovoIDApi.signIn("player@example.com");
		pay.addPayAccount(7, "V币");
	}

	private void waitForText(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AuthPayControllerExample.findText(activity.getWindow().getDecorView(), text) != null;
			}
		});
	}

	@Test
	public void startPayControllerOpensTheCashierInPayManagerActivityAndPays() throws Exception {
		pay.balance = 1000;
		returningUser();
		SDKApi.init(activity, 1, "app1");
		SDKApi.startPayController(activity, ORDER, callback);
		Intent started = shadowOf(activity).getNextStartedActivity();
		activity = Robolectric.buildActivity(PayManagerActivity.class, started).setup().get();
		waitForText("6元");
		((View) AuthPayControllerExample.find(activity.getWindow().getDecorView(), Integer.valueOf(7)).getParent()).performClick();
		waitForResult();
		assertEquals("1001 app1&7&A1", result.toString());
		assertEquals(400, pay.balance);
	}

	@Test
	public void alipaysAnswerReachesTheCashierThroughOnHandler() throws Exception {
		returningUser();
		PayProxy.init(activity, 1, "app1");
		PayProxy proxy = new PayProxy();
		proxy.startpay(activity, false, ORDER, null, callback);
		waitForText("6元");
		// A bad answer fails the Alipay pay and the cashier stays; "9000" (paid) ends the payment.
		proxy.onHandler(Message.obtain(null, 2, "resultStatus={6001};memo={};result={}"));
		assertEquals("", result.toString());
		proxy.onHandler(Message.obtain(null, 2,
				"resultStatus={9000};memo={ok};result={partner=\"p\"&sign_type=\"MD5\"&sign=\"s\"}"));
		waitForResult();
		assertEquals("1001 app1&7&A1", result.toString());
	}
}
