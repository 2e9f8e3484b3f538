/*
 * Turns three pay server pages into typed calls. Each one builds its response object and goes
 * through send. send runs ServiceManager.request with a listener that shows the loading dialog
 * before the post and dismisses it afterwards. The answer is then passed to the IChargeCallback,
 * cast back to its type. Only the charge order is signed. The callback runs for failures too, with
 * the error code set on the response.
 */
package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;

import com.lenovo.lsf.pay.net.IServiceListener;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.request.BaseRequest;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.request.CheckSignedAliQuickRequest;
import com.lenovo.lsf.pay.net.request.EncryptRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.net.response.CheckSignedAliQuickResponse;
import com.lenovo.lsf.pay.net.response.EncryptResponse;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.ResourceProxy;

/** The charge requests to the pay server, each with the progress dialog shown while it runs. */
public class Charge {
	private static final String URI_CHARGE = "mobile_charge.xhtml";
	private static final String URI_ENCRYPT_ST = "st_pressure_tight_for_sdk.xhtml";
	private static final String URI_CHECK_ALIQUICK = "check_signed_aliquick.xhtml";

	/** Places the charge order; its answer carries the transaction id and the channel's pay info. */
	public void charge(ChargePayActivity payActivity, Activity activity, ChargeRequest request,
			IChargeCallback<ChargeResponse> callback) {
		// Signed with the key set on ServiceManager.
		send(payActivity, activity, URI_CHARGE, request, new ChargeResponse(), true, callback);
	}

	/** Gets the encrypted st key that a charge outside the new game SDK sends. */
	public void makeEncrypt(ChargePayActivity payActivity, Activity activity, EncryptRequest request,
			IChargeCallback<EncryptResponse> callback) {
		send(payActivity, activity, URI_ENCRYPT_ST, request, new EncryptResponse(), false, callback);
	}

	/** Asks whether the account signed the Alipay quick-pay contract. */
	public void CheckSignedAliQuick(ChargePayActivity payActivity, Activity activity,
			CheckSignedAliQuickRequest request, IChargeCallback<CheckSignedAliQuickResponse> callback) {
		send(payActivity, activity, URI_CHECK_ALIQUICK, request, new CheckSignedAliQuickResponse(), false, callback);
	}

	/**
	 * QueryChargingResult also uses this for its own page.
	 */
	static <T extends BaseResponse> void send(final ChargePayActivity payActivity, final Activity activity,
			String page, BaseRequest request, T response, boolean signed, final IChargeCallback<T> callback) {
		ServiceManager.getInstance().request(activity, page, request, response, signed, new IServiceListener() {
			public void onPreExecute() {
				// The loading text is the string resource com_lenovo_lsf_pay_loading_cashier,
				// looked up by name through ResourceProxy.
				payActivity.showProgress(activity, activity.getString(ResourceProxy.string(activity,
						"com_lenovo_lsf_pay_loading_cashier")));
			}

			// The cast holds because ServiceManager.request returns the same object it was given,
			// here the T passed to send.
			@SuppressWarnings("unchecked")
			public void onPostExeute(BaseResponse response) {
				callback.Callback((T) response);
			}

			public void finishProgressDialog() {
				payActivity.dismissProgress();
			}
		});
	}
}
