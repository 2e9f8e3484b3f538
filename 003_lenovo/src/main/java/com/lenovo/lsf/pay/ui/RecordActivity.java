/*
 * Builds a list and an empty view in code. In onCreate it sends one request for the signed-in
 * account's records to the page chosen by record_type. When the answer arrives, show fills the
 * list from the response's records array. An error answer gives an empty list, and the empty view
 * then shows the failure text instead of the no-record text.
 */
package com.lenovo.lsf.pay.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.net.IServiceListener;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.request.UserInfoRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Lists the account's charge records (record_type 0) or pay records (record_type 1) from the pay server. */
public class RecordActivity extends BaseActivity {
	/**
	 * Index 0 is the charge-record page and index 1 the pay-record page.
	 */
	private static final String[] PAGES = { "mobile_charge_record.xhtml", "mobile_pay_record.xhtml" };
	ListView list;
	TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		empty = new TextView(this);
		list.setEmptyView(empty);
		android.widget.LinearLayout layout = new android.widget.LinearLayout(this);
		layout.setOrientation(android.widget.LinearLayout.VERTICAL);
		layout.addView(empty);
		layout.addView(list);
		setContentView(layout);
		UserInfoRequest request = new UserInfoRequest();
		request.setAuthName(UserInfoManager.getInstance().mSt);
		request.setAppID(PayManager.getInstance().getmPayAppId());
		// Any record_type other than 1 selects index 0. For example, 5 or a missing extra lists
		// charge records, the same rule getCustomTitle uses.
		ServiceManager.getInstance().request(this, PAGES[getIntent().getIntExtra("record_type", 0) == 1 ? 1 : 0],
				request, new RecordResponse(), false, new IServiceListener() {
					// Nothing is shown while loading; only onPostExeute acts.
					public void onPreExecute() {
					}

					public void onPostExeute(BaseResponse response) {
						show((RecordResponse) response);
					}

					public void finishProgressDialog() {
					}
				});
	}

	@Override
	public String getCustomTitle() {
		return getString(ResourceProxy.string(this, getIntent().getIntExtra("record_type", 0) == 1
				? "com_lenovo_lsf_pay_pay_record" : "com_lenovo_lsf_pay_charge_record"));
	}

	final void show(RecordResponse response) {
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Records are read only from a successful answer; an error code leaves the list empty.
		JSONArray records = response.getErrorCode() == 0 ? response.getRecords() : null;
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			Map<String, String> row = new HashMap<String, String>();
			// The title is the description, two spaces and the formatted amount. A missing amount
			// is read by optInt as 0.
			row.put("title", record.optString("desc") + "  " + StringUtil.getPrice(record.optInt("amount"), ""));
			row.put("time", record.optString("time"));
			rows.add(row);
		}
		// The empty view's text is picked by the same error code, so an empty list reads as "no
		// record" only after a successful answer.
		empty.setText(ResourceProxy.string(this, response.getErrorCode() == 0 ? "com_lenovo_lsf_pay_no_record"
				: "com_lenovo_lsf_pay_error_remote_call_failed_text"));
		// Maps the title and time keys onto the two text lines of the platform's two-line list
		// item.
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/**
	 * Reads the records array from the answer body, giving null when it is absent.
	 */
	static class RecordResponse extends BaseResponse {
		JSONArray getRecords() {
			return body.optJSONArray("records");
		}
	}
}
