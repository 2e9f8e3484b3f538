/*
 * Checks the charge paths ChargeController takes from an open cashier. It hands the account app a
 * charge request for the missing amount, installs the bundled account app when none is present,
 * and opens the website when the installed app's signature is not recognised. After the account
 * app charges, its result goes back through the cashier's handleActivityResult, which completes
 * the pay.
 */
package com.lenovo.pay.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.lenovo.pay.CashierTestCase;
import com.lenovo.pay.api.PayController;
import com.lenovo.pay.cashier.PayCashier;
import com.lenovo.pay.core.ConfigLoader;

import org.json.JSONObject;
import org.junit.Test;

public class ChargeControllerTest extends CashierTestCase {

	@Test
	public void chargesWhatAGamePricedWareLacksThroughTheAccountAppThenPays() throws Exception {
		// Ware 8 sells at the game's price (feeTip 1): 500, not its own 900.
		pages.addGoods(8, "Sword", "1", 900).account(USER).balance = 100;
		PayController.initSdk(activity, "app1");
		// The cashier needs fee item 8 from the cached config before it can price ware 8, so the
		// test waits for both.
		waitFor(() -> ConfigLoader.getCachedConfig() != null && ConfigLoader.getCachedConfig().findFeeItem(8) != null);
		PayCashier cashier = openCashier(PARAMS.replace("waresid=7", "waresid=8").replace("price=600", "price=500"));
		new ChargeController(cashier).submitOrder();
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

		Intent charge = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.lenovo.lsf.account.VB_TYPE_CHOOSE", charge.getAction());
		assertEquals("com.lenovo.lsf", charge.getPackage());
		JSONObject params = new JSONObject(charge.getStringExtra("charge_params"));
		assertEquals(500, params.getInt("fee"));
		// needCharge is the fee less the balance: 500 - 100 = 400; the stEncrptKey passed along is
		// 32 characters long.
		assertEquals(400, params.getInt("needCharge"));
		assertEquals("A1", params.getString("cpOrderID"));
		assertEquals(32, params.getString("stEncrptKey").length());

		// The account app charged the missing 400 and hands the new balance back (request code 3).
		pages.account(USER).balance = 500;
		// With the balance now 500, the pay completes with 1001 for ware 8 and spends all of it.
		cashier.handleActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("charge_result", "{\"balance\":500}"));
		waitFor(resultCame());
		assertEquals("1001 A1&1001 app1&8&A1", result.toString());
		assertEquals(0, pages.account(USER).balance);
	}

	@Test
	public void installsTheBundledAccountAppWhenNoneIsInstalled() throws Exception {
		// No com.lenovo.lsf package is installed, so startCharge opens the APK from the external
		// files dir.
		openCashier().startCharge();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().startsWith(activity.getExternalFilesDir(null).getPath()));
	}

	@Test
	public void opensTheWebsiteForAnAccountAppOfUnknownSignature() throws Exception {
		PackageInfo lsf = new PackageInfo();
		lsf.packageName = "com.lenovo.lsf";
		lsf.versionCode = 6002046;
		lsf.signatures = new Signature[] { new Signature("0102") };
		// The package has a version code and a signature the cashier does not recognise, so
		// startCharge opens the website instead of the account app.
		shadowOf(activity.getPackageManager()).installPackage(lsf);
		openCashier().startCharge();
		assertEquals("https://vb.example", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
