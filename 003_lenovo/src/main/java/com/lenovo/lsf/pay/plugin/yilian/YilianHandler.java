/*
 * Hands a charge order to the payment plugin and turns the plugin's answer into the handler's
 * outcome. pay saves the transaction id, registers a receiver, then opens the plugin with the
 * order's pay info and the action to answer on. The receiver maps the reply's respCode to a result
 * query or a handler result.
 */
package com.lenovo.lsf.pay.plugin.yilian;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.plugin.ChargeHandler;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONObject;

/**
 * Bank card (channel 7) through the PayEco plugin: opens the plugin with the charge's order and
 * takes its answer from the plugin's broadcast (respCode 0000 paid, W101 cancelled).
 */
public abstract class YilianHandler extends ChargeHandler {
	public static final String BROADCAST_ACTION = "com.lenovo.pay.plugin.yilian.broadcast";
	private String transId;

	public YilianHandler(ChargePayActivity payActivity, Activity activity, ChargeRequest request) {
		super(payActivity, activity, request);
	}

	@Override
	protected void pay(ChargeResponse order) {
		transId = order.getPayTransID();
		IntentFilter filter = new IntentFilter(BROADCAST_ACTION);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Registering before startActivity means the receiver is already listening when the plugin
		// answers. From API 33 the not-exported flag limits it to broadcasts from within this app.
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(receiver, filter);
		}
		Intent plugin = new Intent(activity, PayecoPluginLoadingActivity.class);
		plugin.putExtra("upPay.Req", order.getPayInfo());
		plugin.putExtra("Broadcast", BROADCAST_ACTION);
		plugin.putExtra("Environment", ToolUtils.getYiLianEnv(activity));
		activity.startActivity(plugin);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters on its first broadcast, so each pay call handles one
			// answer; the next pay call registers it again.
			activity.unregisterReceiver(this);
			String rsp = intent.getStringExtra("upPay.Rsp");
			String respCode = null;
			try {
				// A null or non-JSON reply leaves respCode null, so it falls to the last branch
				// with result 0.
				respCode = new JSONObject(rsp).optString("respCode");
			} catch (Exception e) {
			}
			if ("0000".equals(respCode)) {
				// Success is not reported directly here. It goes to query with the transaction id
				// saved in pay and the raw reply.
				query(transId, rsp);
			} else if ("W101".equals(respCode)) {
				onAfterHandler(CANCELED);
			} else {
				onAfterHandler(0);
			}
		}
	};
}
