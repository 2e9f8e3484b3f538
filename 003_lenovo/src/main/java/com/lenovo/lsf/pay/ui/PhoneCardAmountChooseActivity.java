/*
 * Builds a radio group of card face values, two text fields and a submit button in code. On submit
 * it checks the input, builds a ChargeRequest from the intent's params or the process-wide
 * defaults, and places the charge. If the server accepts the order, it asks the server for the
 * charge's result. A confirmed charge returns to the caller; any failure opens
 * ChargeResultActivity while this screen stays open. The same payActivity instance serves both the
 * charge and the query.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.StringUtil;
import com.lenovo.pay.mobile.utils.ChargeParams;

/**
 * Charges V-coins by a prepaid phone card (channel 10; request 2, extras charge_type,
 * charge_from_sdk, charge_params): the card's face value, number and password go to the pay
 * server, then the charge's result is asked for. Charged: RESULT_OK with charge_result;
 * otherwise the charge result page shows the failure.
 */
public class PhoneCardAmountChooseActivity extends BaseActivity {
	RadioGroup values;
	EditText cardNo;
	EditText cardPwd;
	int chargeType;
	ChargePayActivity payActivity = new ChargePayActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 10 when the extra is absent; subclasses that are opened without it charge on
		// 10 too.
		chargeType = getIntent().getIntExtra("charge_type", 10);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		values = new RadioGroup(this);
		// Each radio button's id is set to its face value, so the checked id is the value itself.
		// For example, checking the 50 button gives id 50. This needs every configured value to be
		// positive and unique.
		for (int value : getResources().getIntArray(ResourceProxy.getArray(this, "com_lenovo_lsf_pay_card_values"))) {
			RadioButton button = new RadioButton(this);
			button.setId(value);
			button.setText(StringUtil.getPrice(value, "") + " " + getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_yuan")));
			values.addView(button);
		}
		layout.addView(values);
		cardNo = new EditText(this);
		cardNo.setHint(ResourceProxy.string(this, "com_lenovo_lsf_pay_card_no_hint"));
		layout.addView(cardNo);
		cardPwd = new EditText(this);
		cardPwd.setHint(ResourceProxy.string(this, "com_lenovo_lsf_pay_card_pwd_hint"));
		layout.addView(cardPwd);
		Button submit = new Button(this);
		submit.setText(ResourceProxy.string(this, "com_lenovo_lsf_pay_vb_charge"));
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				charge();
			}
		});
		layout.addView(submit);
		setContentView(layout);
	}

	@Override
	public String getCustomTitle() {
		return getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_vb_charge"));
	}

	final void charge() {
		// -1 when no value is checked.
		final int value = values.getCheckedRadioButtonId();
		// value <= 0 catches no selection. An empty card number or password also stops the charge
		// here, with a toast, before any request is sent.
		if (value <= 0 || TextUtils.isEmpty(cardNo.getText()) || TextUtils.isEmpty(cardPwd.getText())) {
			Toast.makeText(this, ResourceProxy.string(this, "com_lenovo_lsf_pay_card_input_tip"), Toast.LENGTH_SHORT).show();
			return;
		}
		ChargeParams params = new ChargeParams(getIntent().getStringExtra("charge_params"));
		ChargeRequest request = new ChargeRequest();
		// Valid params supply the app id; otherwise the process-wide pay app id is used.
		request.setAppID(params.isValid() ? params.getAppId() : PayManager.getInstance().getmPayAppId());
		// The params' st is used only when the params are valid and it is non-empty; otherwise the
		// signed-in account's st is used.
		request.setAuthName(params.isValid() && !TextUtils.isEmpty(params.getStData()) ? params.getStData()
				: UserInfoManager.getInstance().mSt);
		request.setCpOrderID(params.getCpOrderID());
		request.setChannel(chargeType);
		// Fee and denomination are both the card's face value.
		request.setFee(value);
		request.setDenomination(value);
		request.setCardNo(cardNo.getText().toString());
		request.setCardPwd(cardPwd.getText().toString());
		new Charge().charge(payActivity, this, request, new IChargeCallback<ChargeResponse>() {
			public void Callback(ChargeResponse response) {
				// A nonzero error code from the server skips the query and shows failure.
				if (response.getErrorCode() != 0) {
					showResult(1);
					return;
				}
				new QueryChargingResult(payActivity, PhoneCardAmountChooseActivity.this).queryChargeResult(
						response.getPayTransID(), null, new IChargeCallback<Integer>() {
							public void Callback(Integer charged) {
								// The query's 1 means charged. It is passed back to the caller as
								// charge_result 0, which is the value the result screen treats as
								// success.
								if (charged == 1) {
									Intent data = new Intent();
									data.putExtra("charge_result", 0);
									setResult(RESULT_OK, data);
									finish();
								} else {
									showResult(1);
								}
							}
						});
			}
		});
	}

	/**
	 * Opens the result screen on top of this one. This screen stays open, so the user can correct
	 * the card and try again.
	 */
	final void showResult(int result) {
		Intent intent = new Intent(this, ChargeResultActivity.class);
		intent.putExtra("chargeType", chargeType);
		intent.putExtra("charge_result", result);
		startActivity(intent);
	}
}
