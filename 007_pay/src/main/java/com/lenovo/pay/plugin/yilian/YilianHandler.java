/*
 * Runs a payment through a plugin that reports its result by broadcast, and turns that result into
 * a callback. The constructor registers a receiver for the plugin's broadcast action on the
 * cashier activity. startPay sends the order request through PayDispatcher. When a broadcast
 * arrives and a listener has been set, the receiver unregisters itself and reads the result. A
 * success code starts a query through QueryManager; any other outcome is reported to the listener
 * as an error code.
 */
package com.lenovo.pay.plugin.yilian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.flow.result.PayDispatcher;
import com.lenovo.pay.flow.result.QueryManager;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.plugin.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YilianHandler implements PayCallback {
	
	/**
	 * 上下文
	 */
	CashierController payContext;
	/**
	 * 插件结果广播监听
	 */
	PayecoBroadcastReceiver receiver = null;
	/**
	 * 支付请求参数
	 */	
	private PayRequest request;
	
	public YilianHandler(CashierController payContext, PayRequest request) {
		receiver = new PayecoBroadcastReceiver();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(PayecoBroadcastReceiver.INTENT_ACTION);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// On API 33 and up, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within the
		// app; older versions use the two-argument overload.
		if (Build.VERSION.SDK_INT >= 33) {
			payContext.activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			payContext.activity.registerReceiver(receiver, filter);
		}
		this.payContext = payContext;
		this.request = request;
	}

	/**
	 * 发起后台下单请求
	 */
	public final void startPay() {
		PayDispatcher dispatcher = new PayDispatcher();
		YilianOrderCallback orderCallback = new YilianOrderCallback(this);
		dispatcher.startRecharge(payContext, payContext.activity, request, orderCallback);
	}

	public class PayecoBroadcastReceiver extends BroadcastReceiver {
		// 广播的INTENT_ACTION
		public static final String INTENT_ACTION = "com.lenovo.pay.plugin.yilian.broadcast";
		
		/**
		 * Forwarded to QueryManager together with the plugin response on success; it stays null
		 * unless setRequestData is called first.
		 */
		private String requestData;
		
		PayCallback listener;
		
		public PayecoBroadcastReceiver() {
		}

		public final void setListener(PayCallback listener) {
			this.listener = listener;
		}

		public final void setRequestData(String requestData) {
			this.requestData = requestData;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 根据Action判断是否是想要的广播；下单未成功的监听器（listener未设置）不处理
			if (INTENT_ACTION.equals(intent.getAction()) && listener != null) {
				// 插件已返回结果，移除监听器
				if (receiver != null) {
					payContext.activity.unregisterReceiver(receiver);
					// Clearing the outer field keeps a later matching broadcast from calling
					// unregisterReceiver a second time.
					receiver = null;
				}
				// 检查返回结果是否正确
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// 获取支付结果
					String rspData = bundle.getString("upPay.Rsp");
					try {
						Logger.printTagged("YilianHandler", rspData);
						JSONObject object = new JSONObject(rspData);
						if (object.has("respCode")) {
							String respCode = object.getString("respCode");
							if ("0000".equals(respCode)) {
								QueryManager queryManager = new QueryManager(payContext);
								YilianQueryCallback queryCallback = new YilianQueryCallback(this);
								// The return skips the generic -1 failure below, so the query
								// callback owns the final outcome.
								queryManager.startQuery(requestData, rspData, queryCallback);
								return;
							} else {
								listener.onResult(-99999, null, null);
								return;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Reached when extras are missing, the JSON has no respCode, or parsing throws;
				// -99999 is used only when a non-success respCode is present.
				listener.onResult(-1, null, null);
			}
		}
	}
}
