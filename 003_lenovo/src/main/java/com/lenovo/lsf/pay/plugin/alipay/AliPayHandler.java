package com.lenovo.lsf.pay.plugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.LogUtil;

/**
 * Alipay (channel 8) through the Alipay SDK: places the charge, pays its order with PayTask,
 * then asks the server how the charge ended. onAfterHandler gets 1 when charged, -999999 when
 * the user cancelled, another value when it failed.
 */
public abstract class AliPayHandler {
	public static final int CANCELED = -999999;
	protected ChargePayActivity payActivity;
	protected Activity activity;
	protected ChargeRequest request;

	public AliPayHandler(ChargePayActivity payActivity, Activity activity, ChargeRequest request) {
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
				pay(response.getPayTransID(), response.getPayInfo());
			}
		});
	}

	private void pay(final String transId, final String payInfo) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final String raw = new PayTask(activity).pay(payInfo, true);
				main.post(new Runnable() {
					public void run() {
						onPayResult(transId, new Result(raw));
					}
				});
			}
		}.start();
	}

	private void onPayResult(String transId, Result result) {
		LogUtil.d("AliPayHandler", "resultStatus=" + result.resultStatus);
		if ("9000".equals(result.resultStatus) || "8000".equals(result.resultStatus)) {
			new QueryChargingResult(payActivity, activity).queryChargeResult(transId, result.result,
					new IChargeCallback<Integer>() {
						public void Callback(Integer charged) {
							onAfterHandler(charged);
						}
					});
		} else if ("6001".equals(result.resultStatus)) {
			onAfterHandler(CANCELED);
		} else {
			onAfterHandler(0);
		}
	}
}
