package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payeco.android.plugin.http.parse.XmlTool;

/**
 * Stand-in for the PayEco payment plugin (not rebuilt): it reads the order XML of the extra
 * "upPay.Req" and answers at once on the order's back action with "upPay.Rsp": respCode 0002
 * (cancelled, nothing paid) unless a test sets {@link #nextRespCode}.
 */
public class PayecoPluginLoadingActivity extends Activity {
	public static String nextRespCode;
	public static String lastRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String req = getIntent().getStringExtra("upPay.Req");
		lastRequest = req;
		String code = nextRespCode != null ? nextRespCode : "0002";
		nextRespCode = null;
		String action = XmlTool.field(req, "backAction");
		String rsp = "<pomp application=\"UpPay.Rsp\"><respCode>" + code + "</respCode><merchantOrderAmt>"
				+ XmlTool.field(req, "merchantOrderAmt") + "</merchantOrderAmt></pomp>";
		sendBroadcast(new Intent(action).putExtra("upPay.Rsp", rsp));
		finish();
	}
}
