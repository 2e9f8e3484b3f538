package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the PayEco (Yilian) bank-card plugin activity (the bank payment is not rebuilt). It
 * takes the order in "upPay.Req", answers at once with a broadcast of the action named in
 * "Broadcast" carrying "upPay.Rsp" = {"respCode": answer}, and finishes. The answer is "W101"
 * (cancelled by the user) unless a test sets "0000".
 */
public class PayecoPluginLoadingActivity extends Activity {
	/** The respCode that the next payments answer with; only tests set it. */
	public static volatile String answer = "W101";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String action = request.getStringExtra("Broadcast");
		if (action != null) {
			Intent reply = new Intent(action);
			reply.putExtra("upPay.Rsp", "{\"respCode\":\"" + answer + "\"}");
			sendBroadcast(reply);
		}
		finish();
	}
}
