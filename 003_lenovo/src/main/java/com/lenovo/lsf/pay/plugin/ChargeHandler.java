/*
 * Runs a charge as a template: handler() asks Charge to place the order, and a nonzero server
 * error code ends the flow at once through onAfterHandler. Otherwise the subclass's pay() runs the
 * channel. When it finishes, pay() either calls query() to have the server confirm the charge or
 * calls onAfterHandler itself. The activity, pay activity and request are shared by all these
 * steps and are set once in the constructor.
 */
package com.lenovo.lsf.pay.plugin;

import android.app.Activity;

import com.lenovo.lsf.pay.net.charge.Charge;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.utils.ChargePayActivity;

/**
 * One charge through a pay channel: places the charge, has the channel pay its order, then asks
 * the server how the charge ended. onAfterHandler gets 1 when charged, -999999 when the user
 * cancelled, another value when it failed.
 */
public abstract class ChargeHandler {
	/**
	 * Subclasses pass this to onAfterHandler when their channel reports a user cancel, so callers
	 * can tell a cancel from a failure.
	 */
	public static final int CANCELED = -999999;
	protected ChargePayActivity payActivity;
	protected Activity activity;
	protected ChargeRequest request;

	protected ChargeHandler(ChargePayActivity payActivity, Activity activity, ChargeRequest request) {
		this.payActivity = payActivity;
		this.activity = activity;
		this.request = request;
	}

	public abstract void onAfterHandler(int result);

	/** Has the channel pay the charge's order. */
	protected abstract void pay(ChargeResponse order);

	public void handler() {
		new Charge().charge(payActivity, activity, request, new IChargeCallback<ChargeResponse>() {
			public void Callback(ChargeResponse response) {
				// The server's error code goes to onAfterHandler unchanged. pay is reached only
				// when the code is 0, so a subclass can rely on the order's pay info and
				// transaction id being present.
				if (response.getErrorCode() != 0) {
					onAfterHandler(response.getErrorCode());
				} else {
					pay(response);
				}
			}
		});
	}

	/** Asks the server how the charge ended, with what the channel returned, and hands it on. */
	protected void query(String transId, String channelResult) {
		// The queried result is passed on as is; the class comment gives 1 as charged.
		new QueryChargingResult(payActivity, activity).queryChargeResult(transId, channelResult,
				new IChargeCallback<Integer>() {
					public void Callback(Integer charged) {
						onAfterHandler(charged);
					}
				});
	}
}
