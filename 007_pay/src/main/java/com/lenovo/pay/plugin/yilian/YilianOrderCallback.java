/*
 * Handles the order response for the plugin flow. On result code 0, it primes the broadcast
 * receiver and launches the plugin activity, passing the order's pay info (minus RetCode and
 * RetMsg) as the request.
 */
package com.lenovo.pay.plugin.yilian;

import android.content.Intent;
import android.util.Log;

import com.lenovo.pay.response.PayTransResponse;
import com.lenovo.pay.flow.result.PayCallback;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class YilianOrderCallback implements PayCallback {

	final YilianHandler handler;

	YilianOrderCallback(YilianHandler handler) {
		this.handler = handler;
	}

	public final void onPayResult(Object orderObject, String orderId, String insid) {
		PayTransResponse response = (PayTransResponse) orderObject;
		if (response.getResultCode() == 0) {
			// 下单操作成功
			String data = response.getPayInfo();
			// Skipped when the receiver was already unregistered after a result broadcast.
			if (handler.receiver != null) {
				handler.receiver.setRequestData(response.getTransId());
				handler.receiver.setListener(handler);
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
				jsonObject.remove("RetCode");
				jsonObject.remove("RetMsg");
				data = jsonObject.toString();
				// 启动易联支付插件
				Intent intent = new Intent(handler.payContext.activity, PayecoPluginLoadingActivity.class);
				intent.putExtra("upPay.Req", data);
				// Tells the plugin which broadcast action to send its result on, matching the
				// filter that YilianHandler registered.
				intent.putExtra("Broadcast", YilianHandler.PayecoBroadcastReceiver.INTENT_ACTION);
				intent.putExtra("Environment", "01");
				handler.payContext.activity.startActivity(intent);
			} catch (JSONException e) {
				// Malformed pay info is only logged, and the plugin is not started.
				Log.e("test", "解析处理失败！", e);
				e.printStackTrace();
			}
		}
	}
	
}
