/*
 * Builds a message and an OK button in code and picks the success or failure text from the
 * charge_result extra. OK finishes the activity.
 */
package com.lenovo.lsf.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.utils.ResourceProxy;

/** Shows how a charge ended (extras chargeType, charge_result: 0 charged, else failed). */
public class ChargeResultActivity extends BaseActivity {
	TextView message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 1, so the screen shows failure unless it is told 0. This
		// 0-means-charged rule differs from the 1-means-charged value that the charge query
		// returns.
		boolean charged = getIntent().getIntExtra("charge_result", 1) == 0;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		message = new TextView(this);
		message.setText(ResourceProxy.string(this, charged ? "com_lenovo_lsf_pay_charge_success" : "com_lenovo_lsf_pay_charge_fail"));
		layout.addView(message);
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	public String getCustomTitle() {
		// Same title as the other charge screens.
		return getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_vb_charge"));
	}
}
