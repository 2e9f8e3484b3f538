package com.lenovo.lsf.pay.plugin.tenpay;

import android.app.Activity;

import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.utils.ChargePayActivity;

/**
 * Tenpay (channel 9): places the charge, opens its payment page (the order's pay info) in a
 * TenPayWebViewDialog, then asks the server how the charge ended. onAfterHandler gets 1 when
 * charged, -999999 when the user cancelled, another value when it failed.
 */
public abstract class TenPayHandler {
	protected ChargePayActivity payActivity;
	protected Activity activity;
	protected ChargeRequest request;

	public TenPayHandler(ChargePayActivity payActivity, Activity activity, ChargeRequest request) {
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
				final TenPayWebViewDialog dialog = new TenPayWebViewDialog(activity, response.getPayInfo());
				dialog.setTransId(response.getPayTransID());
				dialog.SetPayCallback(new TenPayWebViewDialog.ITenPayWebViewCallback() {
					public void PaySuccess() {
						dialog.dismiss();
						new QueryChargingResult(payActivity, activity).queryChargeResult(dialog.getTransId(), null,
								new IChargeCallback<Integer>() {
									public void Callback(Integer charged) {
										onAfterHandler(charged);
									}
								});
					}

					public void PayError(String errorMessage) {
						dialog.dismiss();
						onAfterHandler(0);
					}

					public void PayCancel() {
						onAfterHandler(-999999);
					}

					public void PayFailed() {
						dialog.dismiss();
						onAfterHandler(0);
					}
				});
				dialog.show();
			}
		});
	}
}
