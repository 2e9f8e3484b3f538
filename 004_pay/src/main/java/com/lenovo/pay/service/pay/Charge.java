/*
 * The flow starts in charge(), which checks the account app through CheckApkInstall and, when no
 * account name is found, through CheckApkLogin; only a result of 1 from each lets it go on.
 * makeEncrypt then asks Pay for a sign using the app id and the user's mSt. startChargeActivity
 * packs the order and balances into JSON for the charge screen, or calls pay(true) at once when
 * the funds already cover the price. onChargeResult takes the screen's reply, stores the new
 * balance, refreshes the UI and either pays with pay(false) or shows a toast.
 */
package com.lenovo.pay.service.pay;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IApkCheckResultCallback;
import com.lenovo.pay.api.IApkLoginResultCallback;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.activity.PayActivity;
import com.lenovo.pay.mobile.updateapk.CheckApkInstall;
import com.lenovo.pay.mobile.updateapk.CheckApkLogin;
import com.lenovo.pay.mobile.utils.Constants;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.message.parameter.UserInfo;
import com.lenovo.pay.service.message.request.AuthRequest;
import com.lenovo.pay.service.message.response.SignResponse;

/**
 * Charge when the balance is short: the account app must be installed, current and signed in;
 * then a charge key is fetched and the account app's charge screen opens for
 * PayActivity.CHARGE_REQUESTCODE. Its "charge_result" balance pays again when it covers the price.
 */
public class Charge {
	/**
	 * Supplies the activity, order details, price and pay call for every step; the class keeps no
	 * state of its own.
	 */
	private final PayActivity payAct;

	public Charge(PayActivity payAct) {
		this.payAct = payAct;
	}

	public void charge() {
		CheckApkInstall.getInstance(payAct.mActivity).checkApkCanPay(new IApkCheckResultCallback() {
			@Override
			public void onResult(int ret) {
				// Any result other than 1 ends the flow here, with no message.
				if (ret != 1) {
					return;
				}
				// A non-empty account name from the app skips the login step.
				if (!TextUtils.isEmpty(ToolUtils.getApkAccount(payAct.mActivity))) {
					makeEncrypt();
					return;
				}
				// The login helper is pointed at the current activity before ApkLogin runs.
				CheckApkLogin.getInstance(payAct.mActivity).setContext(payAct.mActivity);
				CheckApkLogin.getInstance(payAct.mActivity).ApkLogin(true, new IApkLoginResultCallback() {
					@Override
					public void onResult(int login) {
						if (login == 1) {
							makeEncrypt();
						}
					}
				});
			}
		});
	}

	private void makeEncrypt() {
		AuthRequest request = new AuthRequest();
		request.setAppId(payAct.getAppId());
		request.setAuthName(UserInfo.getInstance().mSt);
		new Pay().makeEncrypt(payAct, payAct.mActivity, request, new ICallBack<SignResponse>() {
			@Override
			public void onCallBack(SignResponse response) {
				// The sign from the reply becomes stEncrptKey in the charge parameters.
				startChargeActivity(response.getSign());
			}
		});
	}

	private void startChargeActivity(String stEncryptKey) {
		int fee = payAct.getFinalPricePay(payAct.mCurPaytypeSchema);
		// Example: fee 600, balance 200, and cash balance 100 with cash in use gives needCharge =
		// 600 - 200 - 100 = 300.
		int needCharge = fee - UserInfo.getInstance().balance;
		if (payAct.isUseCashBalance()) {
			needCharge -= UserInfo.getInstance().cashBalance;
		}
		// Zero or less means the funds already cover the fee, so payment runs at once with true
		// and the charge screen is skipped.
		if (needCharge <= 0) {
			payAct.pay(true);
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("appId", payAct.getAppId());
			json.put("appKey", payAct.getAppKey());
			// A child channel is joined to the order id with "@@": order "A1" and channel "c2"
			// give "A1@@c2".
			json.put("cpOrderID", TextUtils.isEmpty(payAct.getChildChannel()) ? payAct.getCpOrderId()
					: payAct.getCpOrderId() + "@@" + payAct.getChildChannel());
			json.put("st", UserInfo.getInstance().mSt);
			json.put("stEncrptKey", stEncryptKey);
			json.put("fee", fee);
			json.put("needCharge", needCharge);
			json.put("balance", UserInfo.getInstance().balance);
			json.put("accountName", UserInfo.getInstance().userName);
			json.put("orderDesc", payAct.getGoodsName());
			Intent intent = new Intent(Constants.CHARGE_ACTIVITY);
			// setPackage limits the intent to the account app, so only its charge screen can take
			// it.
			intent.setPackage(Constants.CHARGE_APK);
			intent.putExtra("charge_params", json.toString());
			intent.putExtra("charge_from_game_sdk_new", true);
			intent.putExtra("current_account", LenovoIDApi.getUserName(payAct.mActivity));
			payAct.mActivity.startActivityForResult(intent, PayActivity.CHARGE_REQUESTCODE);
		} catch (Exception e) {
			// Any failure while building or launching is only logged; no screen opens and no
			// payment follows.
			LogUtil.e("Charge", "start charging activity failed. " + e);
		}
	}

	/** Reads the new balance; pays again when it covers the price, else says it is still short. */
	public void onChargeResult(String result) {
		// An empty result changes nothing.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {
			// The result must be JSON with an int "balance"; unreadable text is logged, and the
			// method stops before the UI refresh.
			UserInfo.getInstance().setBalance(((JSONObject) new JSONTokener(result).nextValue()).getInt("balance"));
		} catch (JSONException e) {
			LogUtil.e("Charge", "charge_result " + e);
			return;
		}
		payAct.refreshUI();
		int funds = UserInfo.getInstance().balance
				+ (payAct.isUseCashBalance() ? UserInfo.getInstance().cashBalance : 0);
		// This is the same sum as in startChargeActivity: a balance of 250 plus a cash balance of
		// 100, with cash in use, meets a price of 350, so pay(false) runs.
		if (funds >= payAct.getFinalPricePay(payAct.mCurPaytypeSchema)) {
			payAct.pay(false);
		} else {
			Toast.makeText(payAct.mActivity, ResourceProxy.getString(payAct.mActivity,
					"com_lenovo_pay_error_insufficient_aftercharging_text"), Toast.LENGTH_LONG).show();
		}
	}
}
