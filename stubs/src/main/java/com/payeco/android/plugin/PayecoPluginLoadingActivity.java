package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payeco.android.plugin.http.parse.XmlTool;

/**
 * Stand-in for the PayEco (Yilian) bank-card plugin activity (the bank payment is not rebuilt). It
 * takes the order in "upPay.Req", answers at once with a broadcast carrying "upPay.Rsp", and
 * finishes. Two callers, two forms: with the extra "Broadcast" (007) the reply goes on that action
 * as {"respCode": answer}, "W101" (cancelled by the user) unless a test sets "0000"; otherwise
 * (001) the order is XML naming its backAction, and the reply is XML with respCode 0002
 * (cancelled) unless a test sets {@link #nextRespCode}; 0000 reports the merchantOrderId paid to
 * PayEco's side (PayProviders).
 */
public class PayecoPluginLoadingActivity extends Activity {
	/** The respCode that the next payments answer with; only tests set it. */
	public static volatile String answer = "W101";
	/** The respCode of the next XML order; it is used once. */
	public static String nextRespCode;
	public static String lastRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String action = request.getStringExtra("Broadcast");
		if (action != null) {
			Intent reply = new Intent(action);
			reply.putExtra("upPay.Rsp", "{\"respCode\":\"" + answer + "\"}");
			sendBroadcast(reply);
		} else {
			String req = request.getStringExtra("upPay.Req");
			lastRequest = req;
			String code = nextRespCode != null ? nextRespCode : "0002";
			nextRespCode = null;
			if (code.equals("0000"))
				stubs.server.PayProviders.reportPaid(XmlTool.field(req, "merchantOrderId"));
			String rsp = "<pomp application=\"UpPay.Rsp\"><respCode>" + code + "</respCode><merchantOrderAmt>"
					+ XmlTool.field(req, "merchantOrderAmt") + "</merchantOrderAmt></pomp>";
			sendBroadcast(new Intent(XmlTool.field(req, "backAction")).putExtra("upPay.Rsp", rsp));
		}
		finish();
	}
}
