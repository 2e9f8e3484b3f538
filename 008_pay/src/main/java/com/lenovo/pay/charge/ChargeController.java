/*
 * Runs the account checks and charging for a pay request. checkAccountAndPay checks the LSF app's
 * signature, version and account, and falls back to another payer when the app cannot be used.
 * When the login is online it calls submitOrder; when it is offline it starts a quick login, and
 * StTokenListener and BalancingTask lead back to submitOrder. submitOrder's auth response reaches
 * ChargeInfoCallback, which stores the sign and calls startCharging. parseBalance later stores the
 * new balance and posts BalanceCheckTask.
 */
package com.lenovo.pay.charge;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.cashier.PayCashier;
import com.lenovo.pay.device.LenovoPayUtils;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.core.dialog.ConfirmDialog;
import com.lenovo.pay.core.fallback.FallbackPayer;
import com.lenovo.pay.service.RequestSender;
import com.lenovo.pay.fee.AccountState;
import com.lenovo.pay.service.request.SdkAuthRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ChargeController {
    /**
     * Cashier shared with every helper in this package. They reach the activity, the order and
     * balanceInfo through it.
     */
    PayCashier payContext;
    /**
     * Cleared by submitOrder and set by ChargeInfoCallback. startCharging sends it in the charge
     * parameters, so it has to run after that callback.
     */
    String stEncryptKey;

    public ChargeController(PayCashier params) {
        payContext = params;
    }

    /**
     * Reads the integer "balance" field from a JSON response, stores it in AccountState and posts
     * BalanceCheckTask to the UI thread. Empty text does nothing. Malformed JSON or a missing
     * field is printed, and nothing is posted.
     */
    public final void parseBalance(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return;
        }

        try {
            JSONObject json = (JSONObject) new JSONTokener(responseText).nextValue();
            int balance = json.getInt("balance");

            AccountState.getInstance().setBalance(balance);
            payContext.activity.runOnUiThread(new BalanceCheckTask(this));
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void checkAccountAndPay() {
        // Without the LSF app, or with an LSF build below the version accepted for its signing
        // key, the fallback payer is launched. An app signed with neither key opens the web page
        // instead.
        if (LenovoPayUtils.isLsfInstalled(payContext.activity)) {
        	// 先确保设备中的LSF合法
        	if (!LenovoPayUtils.isLsfSignedWithKeyOne(payContext.activity) &&
        			!LenovoPayUtils.isLsfSignedWithKeyTwo(payContext.activity)) {
        		openVbWebsite();
        		return;
        	}
            // Each signing key has its own minimum version check. Passing either key-and-version
            // pair continues to the account checks.
            if ((LenovoPayUtils.isLsfSignedWithKeyOne(payContext.activity) && LenovoPayUtils.isLsfVersionAtLeast6002046(payContext.activity)) ||
            		(LenovoPayUtils.isLsfSignedWithKeyTwo(payContext.activity) && LenovoPayUtils.isLsfVersionAtLeast4202074(payContext.activity))) {
                Account[] lsfAccounts = AccountManager.get(payContext.activity).getAccountsByType("com.lenovo.lsf.account");
                String currentAccount = "";

                // Only the first account of this type is used. A null list, an empty list or a
                // null entry leaves the name empty.
                if (lsfAccounts != null && lsfAccounts.length > 0) {
                    Account selfAccount = lsfAccounts[0];
                    if (selfAccount != null) {
                        currentAccount = selfAccount.name;
                    }
                }
                
                // With no account, a non-cancelable dialog offers the account settings screen. It
                // uses a different tip when the app carries the second key.
                if (TextUtils.isEmpty(currentAccount)) {
                	String tip = payContext.activity.getResources().getString(ResourceLookup.getStringId(payContext.activity, "com_lenovo_pay_account_apk_offline_tip"));
                	if(LenovoPayUtils.isLsfSignedWithKeyTwo(payContext.activity)) {
                		tip = payContext.activity.getResources().getString(ResourceLookup.getStringId(payContext.activity, "com_lenovo_pay_account_zuk_apk_offline_tip"));
                	}
                	new ConfirmDialog(payContext.activity).setMessage(tip)
                	.setNotCancelable().setNotCanceledOnOutsideTouch()
                	.setConfirmListener(new OpenAccountSettingsAction(this)).setCancelListener(new AccountDismissAction(this)).show();
                    return;
                }
                
                // When the login is offline, a short toast is shown and quick login is started,
                // and StTokenListener continues the flow. When it is online, submitOrder runs at
                // once.
                if (LenovoIDApi.getStatus(payContext.activity) != LOGIN_STATUS.ONLINE) {
                    Toast.makeText(payContext.activity, ResourceLookup.getStringId(payContext.activity, "com_lenovo_pay_error_account_expired_text"), Toast.LENGTH_SHORT).show();
                    // 登录已过期
                    LenovoIDApi.getStDataByQuickLogin(payContext.activity, "cashier.example", new StTokenListener(this), true, null);
                    return;
                } else {
                        this.submitOrder();
                }
            } else {
                FallbackPayer.getInstance(payContext.activity).launch(payContext.activity);
            }
        } else {
            FallbackPayer.getInstance(payContext.activity).launch(payContext.activity);
        }
    }

    final void submitOrder() {
    	// Cleared so that a sign from an earlier request does not stay in the field while this
    	// request is pending.
    	stEncryptKey = "";
        SdkAuthRequest authRequest = new SdkAuthRequest();
        authRequest.setAppId(payContext.getAppId());
        authRequest.setAuthName(AccountState.getInstance().st);
        Activity activity = payContext.activity;
        ChargeInfoCallback resultCallback = new ChargeInfoCallback(this);
        PayLauncher lauchers = new PayLauncher();
        int messageRef = ResourceLookup.getStringId(activity, "com_lenovo_pay_paying_text");

        AnalyticsReporter.trackError("mobile_pay", "req", null);
        // ChargeResultReceiver shows the paying message. On result code 0 it passes the sign
        // response to ChargeInfoCallback.
        RequestSender.getInstance().send(activity, authRequest, new ChargeResultReceiver(lauchers, activity, messageRef, resultCallback));
    }
    
    /*
     * charging status
     * 0：charging activity started
     * 1：no charging, balance enough
     * 2：low version of ID APK.
     */
    final int startCharging() {
    	// Besides the states listed above, -1 is returned when the app id is empty or the JSON
    	// cannot be built.
    	if (TextUtils.isEmpty(payContext.getAppId())) {
    		return -1;
    	}
    	
    	// Amount still to top up. It is the order amount minus the balance, and with balance use
    	// also minus the cash balance. For an amount of 100, balance 30 and cash 50, this gives 70
    	// without balance use and 20 with it. A result of zero or less returns 1 and opens
    	// nothing.
    	int needCharge =  payContext.calculateAmount(payContext.currentOrder) - AccountState.getInstance().balance;
    	if (payContext.isUseBalance()) {
    		needCharge =  payContext.calculateAmount(payContext.currentOrder) - AccountState.getInstance().balance - AccountState.getInstance().cashBalance;
    	}
    	if (needCharge <= 0) {
    		return 1;
    	}
    	
		try {
			JSONObject obj = new JSONObject();
			obj.put("appId", payContext.getAppId());
			obj.put("appKey", payContext.getCpPrivateKey());
            if (!TextUtils.isEmpty(payContext.getChannel())) {
                // With a channel, the order number and the channel are joined by "@@".
                obj.put("cpOrderID", payContext.getExOrderNo()+"@@"+payContext.getChannel());
            } else {
                obj.put("cpOrderID", payContext.getExOrderNo());
            }
			obj.put("st", AccountState.getInstance().st);
			obj.put("stEncrptKey", stEncryptKey);
            // Stores the order amount in balanceInfo, which BalanceCheckTask later compares with
            // the balances.
            payContext.balanceInfo.setBalance(payContext.calculateAmount(payContext.currentOrder));
            obj.put("fee", payContext.calculateAmount(payContext.currentOrder));
            obj.put("needCharge", needCharge);
            obj.put("balance", AccountState.getInstance().balance);
            obj.put("accountName", AccountState.getInstance().accountName);
            obj.put("orderDesc", payContext.getRemark());
			String param = obj.toString();

			try {
				AnalyticsReporter.trackAction("show_apk_charge_view");
		        
		        Intent intent1 = new Intent("com.lenovo.lsf.account.VB_TYPE_CHOOSE");
		        intent1.setPackage("com.lenovo.lsf");
		        intent1.putExtra("charge_params", param);
		        intent1.putExtra("charge_from_game_sdk_new", true);
		        intent1.putExtra("current_account", LenovoIDApi.getUserName(payContext.activity));
    	        // Opens the account app's charge screen for a result. If starting it throws, for
    	        // example because no matching activity exists, 2 is returned, and
    	        // ChargeInfoCallback answers with the low-version dialog.
    	        payContext.activity.startActivityForResult(intent1, 3);
    	        
    	        Log.i("paysdk", "start charging activity.");
    	        return 0;
			} catch(Exception e) {
				AnalyticsReporter.trackAction("show_apk_charge_view_failed");
				Log.i("paysdk", "start charging activity failed.");
				return 2;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return -1;
    }
    
    /**
     * Opens a fixed web page with an ACTION_VIEW intent. It is used when the LSF app fails both
     * signature checks, and from the low-version dialog.
     */
    final void openVbWebsite() {
        Uri uri = Uri.parse("https://vb.example");   
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
        payContext.activity.startActivity(intent);  
    }
}
