/*
 * Shows one button for each configured charge amount at or above minifee. A click copies the
 * intent's extras and charge params into PayHelper and starts the channel named by charge_type.
 * The PayHelper is kept for the life of the activity, and every click sets up its state again
 * before starting.
 */
package com.lenovo.lsf.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.StringUtil;
import com.lenovo.pay.mobile.utils.ChargeParams;

/**
 * Chooses the amount of a V-coin charge (request 2; extras charge_type, minifee, charge_from_sdk,
 * charge_params) and charges it through the chosen channel with PayHelper, which returns
 * RESULT_OK with charge_result when charged.
 */
public class AmountChooseActivity extends BaseActivity {
	int chargeType;
	int isFromSDK;
	PayHelper payhelper = new PayHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chargeType = getIntent().getIntExtra("charge_type", 0);
		// -1 when the extra is absent; only 1 and 2 change what charge sends.
		isFromSDK = getIntent().getIntExtra("charge_from_sdk", -1);
		int minifee = getIntent().getIntExtra("minifee", 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (final int amount : getResources().getIntArray(ResourceProxy.getArray(this, "com_lenovo_lsf_pay_amounts"))) {
			// For example, with minifee 500 the amount 100 gets no button while 500 and 1000 do. A
			// minifee of 0 keeps every amount.
			if (amount < minifee) {
				continue;
			}
			Button button = new Button(this);
			button.setText(StringUtil.getPrice(amount, "") + " " + getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_yuan")));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					charge(amount);
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}

	@Override
	public String getCustomTitle() {
		return getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_vb_charge"));
	}

	final void charge(int amount) {
		// Parsed again on each click from the charge_params extra.
		ChargeParams params = new ChargeParams(getIntent().getStringExtra("charge_params"));
		payhelper.setActivity(this);
		payhelper.setPayActivity(new ChargePayActivity());
		payhelper.setChargeType(chargeType);
		payhelper.setIsFromSDK(isFromSDK);
		payhelper.setTempAliAmount(amount);
		payhelper.setAppID(params.getAppId());
		payhelper.setCpOrderID(params.getCpOrderID());
		// Flags 1 and 2 also pass the app key and an st. The st comes from the params when they
		// are valid, and otherwise from the signed-in account.
		if (isFromSDK == 1 || isFromSDK == 2) {
			payhelper.setAppKey(params.getAppKey());
			payhelper.setGameSt(params.isValid() ? params.getStData() : UserInfoManager.getInstance().mSt);
		}
		// Only flag 2 also passes the encrypted st key.
		if (isFromSDK == 2) {
			payhelper.setStEncrptKey(params.getStEncrptKey());
		}
		// Charge types other than 8, 7 and 9 start nothing, so the click has no effect.
		if (chargeType == 8) {
			payhelper.startAliPayCharge();
		} else if (chargeType == 7) {
			payhelper.startYinlianCharge();
		} else if (chargeType == 9) {
			payhelper.startTenPayCharge();
		}
	}
}
