/*
 * Builds its whole layout in code from intent extras. A verified account sees the guiding text and
 * an OK button that only closes the page. Otherwise the page shows the tip, a name field and an id
 * field, and a verify button that calls verify. verify checks the input, posts it with the
 * session's mSt through ServiceManager, and on error code 0 updates the shared OverLimitInfo
 * before finishing. Any other answer keeps the page open and shows the server's message, so the
 * user can correct the input and try again.
 */
package com.lenovo.pay.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.pay.net.IServiceListener;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.request.BaseRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.pay.service.message.parameter.OverLimitInfo;

/**
 * The spending-limit page the cashier opens (request 110) while the account is over its limit:
 * shows the guiding text and, for an account not yet verified, takes the real name (and the id
 * number when showNameId) and sends them to the pay server. A verification lifts the limit and
 * returns RESULT_OK with an intent; closing returns nothing.
 */
public class PayOverLimitActivity extends Activity {
	/**
	 * Request path for the real-name call, handed to ServiceManager.
	 */
	private static final String URI_REAL_NAME = "mobile_real_name.xhtml";
	EditText nameInput;
	EditText idInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView guiding = new TextView(this);
		guiding.setText(intent.getStringExtra("guiding"));
		layout.addView(guiding);
		Button button = new Button(this);
		// A missing isVerified extra counts as false, so the input form is shown.
		if (intent.getBooleanExtra("isVerified", false)) {
			button.setText(android.R.string.ok);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			TextView tip = new TextView(this);
			tip.setText(intent.getStringExtra("realNameTip"));
			layout.addView(tip);
			// nameInput and idInput exist only in this branch; verify is reachable only from this
			// branch's button, so they are never null there.
			nameInput = new EditText(this);
			nameInput.setHint(ResourceProxy.string(this, "com_lenovo_lsf_pay_real_name_hint"));
			layout.addView(nameInput);
			idInput = new EditText(this);
			idInput.setHint(ResourceProxy.string(this, "com_lenovo_lsf_pay_id_number_hint"));
			// The id field is hidden with GONE rather than left out, because verify reads its
			// visibility to decide whether an id number is required.
			idInput.setVisibility(intent.getBooleanExtra("showNameId", false) ? View.VISIBLE : View.GONE);
			layout.addView(idInput);
			button.setText(ResourceProxy.string(this, "com_lenovo_lsf_pay_real_name_verify"));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// userId and realm are read from the starting intent at click time and passed
					// on unchanged.
					verify(intent.getStringExtra("userId"), intent.getStringExtra("realm"));
				}
			});
		}
		layout.addView(button);
		setContentView(layout);
	}

	final void verify(final String userId, final String realm) {
		final String name = nameInput.getText().toString().trim();
		final String idNumber = idInput.getText().toString().trim();
		// The name is always required; the id number is required only when its field is visible.
		// Input of spaces trims to nothing, so it shows the toast and sends no request.
		if (TextUtils.isEmpty(name) || (idInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(idNumber))) {
			// The hint text is reused as the error message.
			Toast.makeText(this, ResourceProxy.string(this, "com_lenovo_lsf_pay_real_name_hint"), Toast.LENGTH_SHORT).show();
			return;
		}
		// An anonymous subclass whose instance initializer fills the request as soon as it is
		// constructed; idNumber is sent even when its field is hidden.
		BaseRequest request = new BaseRequest() {
			{
				setAuthName(UserInfoManager.getInstance().mSt);
				put("userId", userId);
				put("realm", realm);
				put("realName", name);
				put("idNumber", idNumber);
			}
		};
		ServiceManager.getInstance().request(this, URI_REAL_NAME, request, new BaseResponse(), false,
				new IServiceListener() {
					public void onPreExecute() {
					}

					public void onPostExeute(BaseResponse response) {
						if (response.getErrorCode() == 0) {
							// The shared state is changed before finishing, so any later reader of
							// OverLimitInfo sees the limit as lifted without waiting for a new
							// init answer.
							OverLimitInfo.getInstance().liftLimit();
							// The caller gets RESULT_OK with an intent that carries no extras.
							setResult(RESULT_OK, new Intent());
							finish();
						} else {
							Toast.makeText(PayOverLimitActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					public void finishProgressDialog() {
					}
				});
	}
}
