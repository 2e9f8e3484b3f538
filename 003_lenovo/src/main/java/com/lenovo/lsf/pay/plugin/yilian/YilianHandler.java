package com.lenovo.lsf.pay.plugin.yilian;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONObject;

/**
 * Bank card (channel 7) through the PayEco plugin: places the charge, opens the plugin with its
 * order, and on the plugin's broadcast asks the server how the charge ended. onAfterHandler gets 1
 * when charged, -999999 when the user cancelled, another value when it failed.
 */
public abstract class YilianHandler {
	public static final String BROADCAST_ACTION = "com.lenovo.pay.plugin.yilian.broadcast";
	protected ChargePayActivity payActivity;
	protected Activity activity;
	protected ChargeRequest request;
	private String transId;

	public YilianHandler(ChargePayActivity payActivity, Activity activity, ChargeRequest request) {
		this.payActivity = payActivity;
		this.activity = activity;
		this.request = request;
	}

	public abstract void onAfterHandler(int result);

	public void handler() {
		new Charge().charge(payActivity, activity, request, new IChargeCallback<ChargeResponse>() {
			public void Callback(ChargeResponse response) {
				if (response.getErrorCode() != 0) {
					onAfterHandler(response.getErrorCode());
					return;
				}
				transId = response.getPayTransID();
				startPlugin(response.getPayInfo());
			}
		});
	}

	private void startPlugin(String payInfo) {
		IntentFilter filter = new IntentFilter(BROADCAST_ACTION);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			activity.registerReceiver(receiver, filter);
		}
		Intent plugin = new Intent(activity, PayecoPluginLoadingActivity.class);
		plugin.putExtra("upPay.Req", payInfo);
		plugin.putExtra("Broadcast", BROADCAST_ACTION);
		plugin.putExtra("Environment", ToolUtils.getYiLianEnv(activity));
		activity.startActivity(plugin);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			activity.unregisterReceiver(this);
			String respCode = null;
			String rsp = intent.getStringExtra("upPay.Rsp");
			try {
				respCode = new JSONObject(rsp).optString("respCode");
			} catch (Exception e) {
			}
			if ("0000".equals(respCode)) {
				new QueryChargingResult(payActivity, activity).queryChargeResult(transId, rsp,
						new IChargeCallback<Integer>() {
							public void Callback(Integer charged) {
								onAfterHandler(charged);
							}
						});
			} else if ("W101".equals(respCode)) {
				onAfterHandler(-999999);
			} else {
				onAfterHandler(0);
			}
		}
	};
}
